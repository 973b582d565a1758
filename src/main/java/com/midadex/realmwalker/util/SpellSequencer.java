package com.midadex.realmwalker.util;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Small shared timing helpers for spell patterns that are not simply "one circle at a time".
 *
 * <p>Keeping those patterns here makes the timing explicit in each spell while using Realmwalker's
 * world scheduler underneath.</p>
 */
public final class SpellSequencer {

    private SpellSequencer() {}

    // ------------------------------------------------------------------------
    // ECHO PATTERNS
    // ------------------------------------------------------------------------
    //
    // Note:
    //
    // Echoes repeat the original cast after a delay, each one with a larger area
    // and possibly more damage than the one before.

    public record EchoContext(int index, int total, float areaMultiplier, float damageMultiplier) {
        public boolean isOriginal() {
            return this.index == 0;
        }
    }

    public record EchoSpec(int echoes, int interval, float moreAreaPerEcho, float moreDamagePerEcho) {
        public static EchoSpec spellEcho() {
            return new EchoSpec(1, 4, 0.30F, 0.00F);
        }

        public static EchoSpec greaterSpellEcho() {
            return new EchoSpec(2, 4, 0.50F, 0.30F);
        }

        public EchoSpec withInterval(int interval) {
            return new EchoSpec(this.echoes, interval, this.moreAreaPerEcho, this.moreDamagePerEcho);
        }

        EchoContext contextFor(int index) {
            // Index 0 is the original cast at 1x; echo i adds i times the per-echo bonus, e.g.
            // greaterSpellEcho gives areas 1.0, 1.5, 2.0 and damage 1.0, 1.3, 1.6.
            return new EchoContext(index, this.echoes + 1, 1.0F + this.moreAreaPerEcho * index, 1.0F + this.moreDamagePerEcho * index);
        }
    }

    public static void echo(Level world, EchoSpec spec, Consumer<EchoContext> cast) {
        WorldScheduler scheduler = RealmwalkerScheduler.of(world);
        if (scheduler == null || spec == null) {
            return;
        }

        // An interval below 1 becomes 1, so echoes never collapse into the same tick.
        int interval = Math.max(spec.interval(), 1);
        // The original runs now, then spec.echoes() more casts follow, so the total is echoes + 1.
        scheduler.repeatRealmwalker(0, spec.echoes() + 1, interval, i -> cast.accept(spec.contextFor(i)));
    }

    // ------------------------------------------------------------------------
    // Repeat Patterns
    // ------------------------------------------------------------------------
    //
    // These patterns repeat a cast once per available seal.


    public record RepeatContext(int index, int total, float damageMultiplier) {
        public boolean isOriginal() {
            return this.index == 0;
        }
    }

    /**
     * Repeated delivery mode. The first cast is always the original spell at full damage; every extra cast
     * uses {@code repeatDamageMultiplier}. No area bonus is applied here.
     */
    public record RepeatSpec(int seals, int interval, float repeatDamageMultiplier) {

        public static RepeatSpec unleash() {
            return new RepeatSpec(2, 3, 0.5F);
        }

        public RepeatSpec withSeals(int seals) {
            return new RepeatSpec(seals, this.interval, this.repeatDamageMultiplier);
        }

        public RepeatSpec withInterval(int interval) {
            return new RepeatSpec(this.seals, interval, this.repeatDamageMultiplier);
        }

        RepeatContext contextFor(int index) {
            // Only index 0 keeps full damage; unleash gives 1.0, 0.5, 0.5 across its three casts.
            return new RepeatContext(index, this.seals + 1, index == 0 ? 1.0F : this.repeatDamageMultiplier);
        }
    }

    public static void repeat(Level world, RepeatSpec spec, int availableSeals, Consumer<RepeatContext> cast) {
        WorldScheduler scheduler = RealmwalkerScheduler.of(world);
        if (scheduler == null || spec == null) {
            return;
        }

        // Clamps to both the spec limit and the seals held, and to at least 0 so the original
        // still casts once with no seals.
        int seals = Math.max(0, Math.min(availableSeals, spec.seals()));
        int interval = Math.max(spec.interval(), 1);
        RepeatSpec held = spec.withSeals(seals);
        scheduler.repeatRealmwalker(0, seals + 1, interval, i -> cast.accept(held.contextFor(i)));
    }

    /**
     * Assumes every seal in the spec is available.
     */
    public static void repeat(Level world, RepeatSpec spec, Consumer<RepeatContext> cast) {
        repeat(world, spec, spec == null ? 0 : spec.seals(), cast);
    }


    // ------------------------------------------------------------------------
    // CASCADE PATTERNS
    // ------------------------------------------------------------------------
    //
    //
    // Note:
    //
    // Some spells hit multiple locations in a line, each a little later than the last.
    // These spells spread action across space instead of one burst.
    //
    // Areas away from the center are scaled by the side area multiplier.


    public record CascadeContext(int index, int total, Vec3 position, float areaMultiplier, float damageMultiplier) {
        public boolean isCenter() {
            // The middle index for odd totals, the lower of the two middle ones for even totals,
            // e.g. 1 for both 3 and 4.
            return this.index == (this.total - 1) / 2;
        }
    }

    public record CascadeSpec(int areas, double spacing, int waveDelay, float areaMultiplier, float damageMultiplier, float sideAreaMultiplier) {
        public static CascadeSpec spellCascade(double areaRadius) {
            return new CascadeSpec(3, areaRadius, 2, 0.80F, 0.70F, 0.80F);
        }

        public CascadeSpec withDelay(int delay) {
            return new CascadeSpec(this.areas, this.spacing, delay, this.areaMultiplier, this.damageMultiplier, this.sideAreaMultiplier);
        }

        public CascadeSpec withAreas(int areas) {
            return new CascadeSpec(areas, this.spacing, this.waveDelay, this.areaMultiplier, this.damageMultiplier, this.sideAreaMultiplier);
        }

        public CascadeSpec withSpacing(double spacing) {
            return new CascadeSpec(this.areas, spacing, this.waveDelay, this.areaMultiplier, this.damageMultiplier, this.sideAreaMultiplier);
        }

        CascadeContext contextFor(int index, Vec3 position) {
            // Must match isCenter, so the same area gets the unscaled area multiplier.
            int center = (this.areas - 1) / 2;
            // For spellCascade the center gets 0.80 and the sides 0.80 * 0.80 = 0.64.
            float area = index == center ? this.areaMultiplier : this.areaMultiplier * this.sideAreaMultiplier;
            return new CascadeContext(index, this.areas, position, area, this.damageMultiplier);
        }
    }

    public static void cascade(Level world, Vec3 target, Vec3 axis, CascadeSpec spec, Consumer<CascadeContext> area) {
        WorldScheduler scheduler = RealmwalkerScheduler.of(world);
        if (scheduler == null || spec == null || spec.areas() <= 0) {
            return;
        }

        // A near-vertical or zero axis has no usable horizontal direction, so the line falls back
        // to the X axis; any other axis is laid flat, so the areas stay along the ground.
        Vec3 dir = axis.horizontalDistance() < 0.0001D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(axis.x, 0.0D, axis.z).normalize();
        int areas = spec.areas();
        // Positions are centered on the target: with 3 areas the offsets are -1, 0, +1 spacing.
        double center = (areas - 1) / 2.0D;
        int waveDelay = Math.max(spec.waveDelay(), 0);
        // Areas fire in index order, one end to the other, at least one tick apart.
        scheduler.repeatRealmwalker(0, areas, Math.max(waveDelay, 1), i -> {
            Vec3 pos = target.add(dir.scale(spec.spacing() * (i - center)));
            area.accept(spec.contextFor(i, pos));
        });
    }

    public static void cascadeRandomAxis(Level world, Vec3 target, CascadeSpec spec, Consumer<CascadeContext> area) {
        if (!(world instanceof ServerLevel serverWorld)) {
            return;
        }

        // A random horizontal direction, so each cast lays its line differently.
        double angle = serverWorld.getRandom().nextDouble() * Math.PI * 2.0D;
        cascade(world, target, new Vec3(Math.cos(angle), 0.0D, Math.sin(angle)), spec, area);
    }
}
