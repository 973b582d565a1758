package com.midadex.realmwalker.entity.brain.impl;

import com.midadex.realmwalker.entity.RealmwalkerBossEntity;
import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;
import com.midadex.realmwalker.entity.brain.PhaseTransition;
import com.midadex.realmwalker.entity.brain.kit.EndKit;
import com.midadex.realmwalker.entity.brain.kit.SimulacrumKits;
import com.midadex.realmwalker.util.RealmwalkerScheduler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Boss brain with two phase transitions. At 66% health it summons three simplified Simulacra;
 * at 33% it becomes unbound and, every combat tick, emits a particle vortex and runs three timed hazards:
 *   - CASCADE CROSS-CUTS: a cross-cut is drawn at the target's position, then cast after a delay.
 *   - CRASH SPLITTERS: after a wind-up, a splitter is aimed at where the target stood earlier.
 *   - BOLTS: a burst of three bolts is fired at where the target stood earlier.
 */
public class RealmwalkerBossBrain extends SimulacrumBrain {
    /**
     * Thresholds run from highest to lowest health fraction, so the swarm phase comes before the
     * unbound phase.
     */
    private final List<PhaseTransition> phases = List.of(
            new PhaseTransition(0.66f, Stance.ENGAGED, List.of(), List.of(), this::onEnterSwarm),
            new PhaseTransition(0.33f, Stance.ENGAGED, List.of(), List.of(), this::onEnterUnbound)
    );

    // --- Signature-vortex (MAELSTROM) tuning ---
    private static final double MAELSTROM_RADIUS = 3.6;
    private static final int MAELSTROM_GROW = 30; // ticks for the vortex to swirl up to full size on entering unbound
    /**
     * Squared so it can be compared with distanceToSqr without a square root: 48 blocks, or 2304.
     */
    private static final double PARTICLE_RANGE_SQ = 48 * 48;

    // --- Hazard tuning ---
    private static final int HISTORY_SIZE = 60;
    private static final int CASCADE_DELAY = 25;       // how long a cross-cut is drawn before it is cast
    private static final int SPLITTER_WINDUP = 20;     // delay between the cast sound and the splitter
    private static final int SPLITTER_LOOKBACK = 40;   // the splitter aims where the target stood this many ticks ago

    private static final int PROJECTILE_LOOKBACK = 20; // bolts aim where the target stood this many ticks ago

    private final EndKit splitterKit = new EndKit(this);

    private boolean unbound;
    private int maelstromTick;
    private final Vec3[] targetHistory = new Vec3[HISTORY_SIZE];
    /**
     * -1 means nothing has been recorded yet, and positionAgo returns null in that state.
     */
    private int historyHead = -1;
    /**
     * Starting values set the first firing after unbound begins: 50, 120 and 35 combat ticks.
     */
    private int cascadeTimer = 50;
    private int splitterTimer = 120;
    private int projectileTimer = 35;
    private static final double VOICE_RANGE = 32.0;

    public RealmwalkerBossBrain(RealmwalkerBossEntity boss) {
        super(boss);
    }

    @Override
    public void refreshKit() {
        // The new kit inherits the simplified flag and cooldown scalar, so the unbound phase's 0.6
        // scalar survives a refresh.
        boolean wasSimplified = kit() != null && kit().isSimplified();
        float scalar = kit() != null ? kit().cooldownScalar() : 1.0f;
        setKit(SimulacrumKits.unbound(this));
        kit().setSimplified(wasSimplified);
        kit().setCooldownScalar(scalar);
    }

    @Override
    protected List<PhaseTransition> definePhaseTransitions() {
        return phases;
    }

    @Override
    protected boolean blinksIntoRangeWhenFar() {
        return true;
    }

    /**
     * 66%: spawns three simplified Simulacra that spread out around the boss, which turns
     * invulnerable and invisible for a short time.
     */
    private void onEnterSwarm() {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        announce("Must I do everything myself!?", SoundEvents.EVOKER_PREPARE_ATTACK);

        for (int i = 0; i < 3; i++) {
            RealmwalkerSimulacrumEntity copy = RealmwalkerEntities.SIMULACRUM.create(world);
            if (copy == null) {
                continue;
            }
            // Three points 120 degrees apart on a circle of radius 3 around the boss.
            double angle = i * (2 * Math.PI / 3.0);
            double destX = self().getX() + Math.cos(angle) * 3.0;
            double destY = self().getY();
            double destZ = self().getZ() + Math.sin(angle) * 3.0;
            // Spawned on the boss and moved to the spread-out point one tick later by the
            // scheduled task.
            copy.moveTo(self().getX(), self().getY(), self().getZ(), self().getYRot(), 0);
            copy.randomize();
            copy.setChallengerUuid(self().getChallengerUuid());
            if (self().getTarget() != null) {
                copy.setTarget(self().getTarget());
            }
            world.addFreshEntity(copy);
            // Applied after addFreshEntity; health is then set to 40% of max health.
            copy.setSimplified(true);
            copy.setHealth(copy.getMaxHealth() * 0.4f);
            // destX, destY and destZ are fixed now, but the yaw is read from the boss when the
            // task runs.
            RealmwalkerScheduler.schedule(world, 1, () -> copy.moveTo(destX, destY, destZ, self().getYRot(), 0));
        }

        // Invisible and invulnerable for 120 ticks.
        self().addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 120, 99, false, false));
        self().addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 120, 0, false, false));
    }

    /** 33%: removes the swarm-phase effects, shortens cooldowns and enables the unbound hazards. */
    private void onEnterUnbound() {
        announce("Behold: the machine at maximum efficiency!", SoundEvents.EVOKER_CAST_SPELL);
        self().removeEffect(MobEffects.DAMAGE_RESISTANCE);
        self().removeEffect(MobEffects.INVISIBILITY);
        // Scales the kit's cooldowns to 60%.
        kit().setCooldownScalar(0.6f);
        unbound = true;
    }

    @Override
    protected void executeCurrentCombatState() {
        super.executeCurrentCombatState();
        if (!unbound) {
            return;
        }
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        emitMaelstrom(world);
        LivingEntity target = self().getTarget();
        // Recorded every combat tick even without a target, so a null enters the history and
        // lookbacks across a gap in targeting return null.
        recordTargetPosition(target);
        if (target == null) {
            return;
        }
        tickCascadeHazard(world, target);
        tickSplitterHazard(world);
        tickProjectileHazard(world);
    }

    /**
     * The Maelstrom — a particle vortex around the boss that grows to full size over MAELSTROM_GROW
     * ticks. Portal and witch particles spiral inward, squid ink swirls near the ground and dragon
     * breath rises and spreads from the core.
     */
    private void emitMaelstrom(ServerLevel world) {
        maelstromTick++;
        // Radius grows linearly, e.g. at tick 15 it is 3.6 * 15/30 = 1.8, and stays at full size
        // from tick 30 on.
        double radius = MAELSTROM_RADIUS * Math.min(1.0, maelstromTick / (double) MAELSTROM_GROW);
        // Skips the first tick, where the radius is 3.6/30 = 0.12.
        if (radius < 0.2) {
            return;
        }
        RandomSource random = self().getRandom();
        double cx = self().getX();
        double cy = self().getY();
        double cz = self().getZ();

        // Every tick: portal particles spiraling into the core. dx/dz = tangential push + mild
        // inward pull.
        for (int i = 0; i < 24; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // r ranges from 10% to 100% of the radius; tang grows with r, so the outer particles
            // turn faster.
            double r = radius * (0.1 + random.nextDouble() * 0.9);
            double tang = 0.04 + (r / radius) * 0.10;
            double inward = 0.018 + random.nextDouble() * 0.018;
            spawnDirected(world, ParticleTypes.PORTAL,
                    cx + Math.cos(angle) * r, cy + random.nextDouble() * 2.2, cz + Math.sin(angle) * r,
                    -Math.sin(angle) * tang - Math.cos(angle) * inward,
                    0.010 + random.nextDouble() * 0.015,
                    Math.cos(angle) * tang - Math.sin(angle) * inward);
        }
        // Every 2nd tick: a faster spiral of witch particles on the outer ring.
        if (maelstromTick % 2 == 0) {
            for (int i = 0; i < 14; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                double r = radius * (0.6 + random.nextDouble() * 0.4);
                double tang = 0.07 + random.nextDouble() * 0.04;
                double inward = 0.010 + random.nextDouble() * 0.012;
                spawnDirected(world, ParticleTypes.WITCH,
                        cx + Math.cos(angle) * r, cy + random.nextDouble() * 2.2, cz + Math.sin(angle) * r,
                        -Math.sin(angle) * tang - Math.cos(angle) * inward,
                        0.005 + random.nextDouble() * 0.008,
                        Math.cos(angle) * tang - Math.sin(angle) * inward);
            }
        }
        // Every 3rd tick: squid ink slowly swirling along the ground.
        if (maelstromTick % 3 == 0) {
            for (int i = 0; i < 12; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                // The square root spreads the ink evenly over the disc's area instead of bunching
                // it near the centre.
                double r = radius * Math.sqrt(random.nextDouble());
                double tang = 0.012 + random.nextDouble() * 0.010;
                double inward = 0.008 + random.nextDouble() * 0.006;
                spawnDirected(world, ParticleTypes.SQUID_INK,
                        cx + Math.cos(angle) * r, cy + 0.04 + random.nextDouble() * 0.06, cz + Math.sin(angle) * r,
                        -Math.sin(angle) * tang - Math.cos(angle) * inward,
                        0.002,
                        Math.cos(angle) * tang - Math.sin(angle) * inward);
            }
        }
        // Every 4th tick: dragon breath rising and spreading outward from the core.
        if (maelstromTick % 4 == 0) {
            for (int i = 0; i < 10; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                double r = radius * (random.nextDouble() * 0.35);
                double tang = 0.020 + random.nextDouble() * 0.020;
                double outward = 0.010 + random.nextDouble() * 0.010;
                spawnDirected(world, ParticleTypes.DRAGON_BREATH,
                        cx + Math.cos(angle) * r, cy + random.nextDouble() * 2.4, cz + Math.sin(angle) * r,
                        -Math.sin(angle) * tang + Math.cos(angle) * outward,
                        0.04 + random.nextDouble() * 0.04,
                        Math.cos(angle) * tang + Math.sin(angle) * outward);
            }
        }
    }

    /** Sends a single directed particle, forced visible, to each player within PARTICLE_RANGE_SQ. */
    private void spawnDirected(ServerLevel world, ParticleOptions particle, double x, double y, double z,
                               double vx, double vy, double vz) {
        for (ServerPlayer viewer : world.players()) {
            if (viewer.distanceToSqr(x, y, z) < PARTICLE_RANGE_SQ) {
                // Count 0 makes vx, vy and vz act as a direction scaled by speed 1.0, not a random
                // spread; the true flag forces the particle to show at long range.
                world.sendParticles(viewer, particle, true, x, y, z, 0, vx, vy, vz, 1.0);
            }
        }
    }

    /** Records the target's current position (or null) in the history ring buffer. */
    private void recordTargetPosition(LivingEntity target) {
        // Advances the head first, so historyHead always points at the newest entry.
        historyHead = (historyHead + 1) % HISTORY_SIZE;
        targetHistory[historyHead] = target != null ? target.position() : null;
    }

    private Vec3 positionAgo(int ticks) {
        if (historyHead < 0 || ticks < 0 || ticks >= HISTORY_SIZE) {
            return null;
        }
        // floorMod wraps negative indexes, e.g. head 5 with a lookback of 20 reads slot 45.
        return targetHistory[Math.floorMod(historyHead - ticks, HISTORY_SIZE)];
    }

    /**
     * CASCADE — periodically draws a cross-cut at the target's current position and casts it
     * after CASCADE_DELAY ticks.
     */
    private void tickCascadeHazard(ServerLevel world, LivingEntity target) {
        // The timer is decremented before the check, so it fires on the tick it reaches zero.
        if (--cascadeTimer > 0) {
            return;
        }
        this.cascadeTimer = 70 + self().getRandom().nextInt(30);
        // The centre is captured now, so the cut lands where the target stood when it was drawn,
        // even if the target moves.
        Vec3 center = target.position();
        // Audible warning before the cross-cut lands.
        self().playSound(SoundEvents.EVOKER_PREPARE_ATTACK, 0.8f, 1.2f);
        // Redraws the outline on five runs spaced 5 ticks apart, covering the 25-tick
        // CASCADE_DELAY before the cast.
        RealmwalkerScheduler.repeat(world, 0, 5, 5, i -> this.kit().drawCrossCut(center));
        RealmwalkerScheduler.schedule(world, CASCADE_DELAY, () -> this.kit().castCascadeCrossCut(center));
    }

    /**
     * THE CRASH SPLITTER — after SPLITTER_WINDUP ticks, fires a splitter toward where the target
     * stood SPLITTER_LOOKBACK ticks earlier.
     */
    private void tickSplitterHazard(ServerLevel world) {
        if (--splitterTimer > 0) {
            return;
        }
        this.splitterTimer = 110 + self().getRandom().nextInt(90);
        self().playSound(SoundEvents.EVOKER_CAST_SPELL, 1.0f, 0.7f);
        RealmwalkerScheduler.schedule(world, SPLITTER_WINDUP, () -> {
            // Read when the wind-up ends, so the aim is 40 ticks older than that moment, 60 ticks
            // after the cast sound.
            Vec3 aim = positionAgo(SPLITTER_LOOKBACK);
            if (aim != null) {
                splitterKit.crashSplitter(self().position(), yawToward(aim));
            }
        });
    }

    /**
     * Periodically fires a burst of three bolts at where the target stood PROJECTILE_LOOKBACK ticks ago.
     */
    private void tickProjectileHazard(ServerLevel world) {
        if (--projectileTimer > 0) {
            return;
        }
        // The timer resets even if no aim is found, so a missing history waits a full interval
        // instead of retrying every tick.
        this.projectileTimer = 30 + self().getRandom().nextInt(15);
        Vec3 aim = positionAgo(PROJECTILE_LOOKBACK);
        if (aim == null) {
            return;
        }
        self().playSound(SoundEvents.SHULKER_SHOOT, 0.8f, 1.1f);
        for (int burst = 0; burst < 3; burst++) {
            // The same aim point is used for all three bolts.
            kit().fireBoltAt(aim, 1.5f, 3.0f);
        }
    }

    private float yawToward(Vec3 point) {
        double dx = point.x - self().getX();
        double dz = point.z - self().getZ();
        // atan2(dz, dx) gives the angle from the +X axis; taking 90 degrees away converts it to
        // yaw, where 0 faces +Z.
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    }

    private void announce(String line, SoundEvent voice) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        MutableComponent message = Component.literal("The First Echo: ")
                .withStyle(ChatFormatting.DARK_PURPLE)
                .append(Component.literal("\"" + line + "\"")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        double rangeSq = VOICE_RANGE * VOICE_RANGE;
        for (ServerPlayer player : world.players()) {
            // Distance is measured from the boss, not from the particle origin as in
            // spawnDirected.
            if (player.distanceToSqr(self()) <= rangeSq) {
                player.displayClientMessage(message, false);
            }
        }
        self().playSound(voice, 1.0f, 1.0f);
    }
}
