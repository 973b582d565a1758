package com.midadex.realmwalker.entity.brain.kit;

import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The Unbound kit: it has no theme of its own and instead borrows one of
 * the other four kits as its delegate, using that delegate's
 * implementation for each move. The move specs are this form's own.
 */
public class UnboundKit extends SimulacrumKit {

    /**
     * Fixed order, one instance of each other kit, all built around the same brain; pick() draws
     * uniformly, so each is a one-in-four chance per move.
     */
    private final SimulacrumKit[] delegates;
    /**
     * Set only by pick(); stays null until the first picked move, so follow-up calls go through
     * current() rather than reading this field.
     */
    private SimulacrumKit current;

    public UnboundKit(SimulacrumBrain brain) {
        super(brain);
        this.delegates = new SimulacrumKit[] {
            new OverworldKit(brain),
            new NetherKit(brain),
            new EndKit(brain),
            new DeepKit(brain)
        };
    }

    /** Builds this form's own move specs. */
    @Override
    protected MoveSpec[] buildSpecs() {
        // The specs are this form's own, so cooldowns and ranges stay the same whichever delegate
        // happens to run the move.
        return new MoveSpec[] {
            /* combo     */ new MoveSpec(MoveType.COMBO,         36,  4, 22, 16,  4.0f,  5.5f),
            /* gapCloser */ new MoveSpec(MoveType.GAP_CLOSER,    80,  4, 10,  8, 12.0f, 12.0f),
            /* reposition*/ new MoveSpec(MoveType.REPOSITION,    50,  0,  6,  6, 48.0f,  0.0f),
            /* crossCut  */ new MoveSpec(MoveType.CROSS_CUT,    240, 14, 10, 14,  8.0f,  3.0f),
            /* guardBreak*/ new MoveSpec(MoveType.GUARD_BREAKER,120, 14,  2, 12,  3.5f,  4.0f),
            /* projectile*/ new MoveSpec(MoveType.PROJECTILE,    90,  6,  9, 10, 24.0f,  8.0f),
            /* swordWave */ new MoveSpec(MoveType.SWORD_WAVE,   140, 10, 30, 12, 22.0f,  6.0f),
            /* signature */ new MoveSpec(MoveType.SIGNATURE,    200, 12,  4, 14,  8.0f,  3.0f),
        };
    }

    /**
     * Re-rolls the delegate from {@link #delegates} at random and makes
     * it the current one. Called at the start of each move.
     */
    private SimulacrumKit pick() {
        // A bound of delegates.length keeps the index in range, and the same delegate may be drawn
        // twice in a row.
        current = delegates[self().getRandom().nextInt(delegates.length)];
        return current;
    }

    /** The current delegate, or the first one if none was picked yet. */
    private SimulacrumKit current() {
        // A tick or resolve that arrives before any start call falls back to the first delegate
        // instead of failing on null.
        return current != null ? current : delegates[0];
    }

    /* ── Combo — re-rolls the delegate on the first hit of a chain ─── */
    @Override
    public void onComboHit(int index, LivingEntity target) {
        // Only the opening hit of a chain re-rolls, so every later hit of that chain stays with
        // the same delegate.
        if (index == 0) pick();
        current().onComboHit(index, target);
    }

    /* ── Gap closer — delegated ──────────────────────────────────── */
    @Override
    public void startGapCloser(LivingEntity target) {
        // Start calls re-roll and the matching tick calls read current(), so a move's stages stay
        // with one delegate only while no other move picks in between.
        pick().startGapCloser(target);
    }

    @Override
    public void tickGapCloser(LivingEntity target) {
        current().tickGapCloser(target);
    }

    @Override
    public void doReposition(LivingEntity target) {
        pick().doReposition(target);
    }

    /* ── Cross-cut — all stages go to the same delegate ──────────── */
    @Override
    public void spawnCrossCut(Vec3 targetPos) {
        // The cross-cut stages that follow (draw, charging, resolve) all read current(), so they
        // carry this delegate's theme.
        pick().spawnCrossCut(targetPos);
    }

    @Override
    public void drawCrossCut(Vec3 anchor) {
        current().drawCrossCut(anchor);
    }

    @Override
    public void drawCrossCutCharging(Vec3 anchor, float progress) {
        current().drawCrossCutCharging(anchor, progress);
    }

    @Override
    public void playCrossCutResolve(Vec3 anchor) {
        current().playCrossCutResolve(anchor);
    }

    /**
     * Resolves the cross-cut with the current delegate, choosing at
     * random between its echo, cascade and repeat resolves.
     */
    @Override
    public void resolveCrossCut(Vec3 anchor) {
        // Read once so the random branch below cannot land on a different delegate.
        SimulacrumKit d = current();
        // Each of the three resolves comes up with odds of one in three; default takes value 2.
        switch (self().getRandom().nextInt(3)) {
            case 0 -> d.echoCrossCut(anchor);
            case 1 -> d.cascadeCrossCut(anchor);
            default -> d.repeatCrossCut(anchor);
        }
    }

    /* ── Guard breaker — delegated as well ───────────────────────── */
    @Override
    public void startGuardBreaker(LivingEntity target) {
        pick().startGuardBreaker(target);
    }

    @Override
    public void resolveGuardBreaker(LivingEntity target) {
        current().resolveGuardBreaker(target);
    }

    /* ── Projectile volley — taken from a single delegate, its own
       telegraph included; repeat or echo volley at random ─────────── */
    @Override
    public void fireProjectile(LivingEntity target) {
        // Held in a local so the telegraph and the volley both come from the same delegate.
        SimulacrumKit d = pick();
        d.telegraph(MoveType.PROJECTILE);
        // Roughly half of volleys repeat and half echo.
        if (self().getRandom().nextBoolean()) {
            d.repeatVolley(target);
        } else {
            d.echoVolley(target);
        }
    }

    /* ── Sword wave — delegated ──────────────────────────────────── */
    @Override
    public void fireSwordWave(LivingEntity target) {
        pick().fireSwordWave(target);
    }

    /* ── Signature — delegated; the delegate is re-rolled on each
       start, so the same one may come up twice ─────────────────────── */
    @Override
    public void startSignature(LivingEntity target) {
        pick().startSignature(target);
    }

    @Override
    public void tickSignature(LivingEntity target) {
        current().tickSignature(target);
    }

    @Override
    public void resolveSignature(LivingEntity target) {
        current().resolveSignature(target);
    }
}
