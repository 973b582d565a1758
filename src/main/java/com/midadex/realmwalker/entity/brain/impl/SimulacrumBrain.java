package com.midadex.realmwalker.entity.brain.impl;

import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;
import com.midadex.realmwalker.entity.brain.AIStimulus;
import com.midadex.realmwalker.entity.brain.BrainState;
import com.midadex.realmwalker.entity.brain.MobBrain;
import com.midadex.realmwalker.entity.brain.PhaseTransition;
import com.midadex.realmwalker.entity.brain.Transition;
import com.midadex.realmwalker.entity.brain.kit.MoveSpec;
import com.midadex.realmwalker.entity.brain.kit.MoveType;
import com.midadex.realmwalker.entity.brain.kit.SimulacrumKit;
import com.midadex.realmwalker.entity.brain.kit.SimulacrumKits;
import com.midadex.realmwalker.util.RealmwalkerScheduler;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * {@link MobBrain} for the Simulacrum. Position alternates between the two
 * combat states {@link Mode#PRESSURING} and {@link Mode#REPOSITIONING}.
 *
 * <p>Punishes sustained shield-holding with the {@link MoveType#GUARD_BREAKER
 * guard breaker}, answers kiting with the {@link MoveType#GAP_CLOSER
 * gap-closer} or a {@link MoveType#REPOSITION reposition}, fires a
 * {@link MoveType#SWORD_WAVE sword wave} at mid range, drops a
 * {@link MoveType#CROSS_CUT cross-cut} on a target standing still, and
 * counters with a combo when hit early in a fight.</p>
 *
 * <p>The moves themselves live in the {@link SimulacrumKit}; simplified mode
 * drops the guard breaker, signature, cross-cut, sword wave and projectiles.</p>
 */
public class SimulacrumBrain extends MobBrain {

    /** Within this distance, the simulacrum stops walking toward the target. */
    private static final float MELEE_THRESHOLD = 3.0F;
 private static final float ENGAGEMENT_THRESHOLD = 16.0F;
    private static final float FLEE_THRESHOLD = 22.0F;
    /** Within this range a ready reposition is preferred over a second combo in a row. */
    private static final float REPOSITION_RANGE = 10.0F;
    /** Ticks between shots of a barrage. */
    private static final int BARRAGE_REPEAT_DELAY = 12;
    /** Hard cap on a barrage's length: the opening shot plus repeats. */
    private static final int MAX_BARRAGES = 4;
    /**
     * Ticks between a slash and its effects, so the hit lands after the
     * swing animation rather than with it.
     */
    private static final int SLASH_EFFECT_DELAY = 2;

    /**
     * The simulacrum's only stance.
     */
    public enum Stance implements BrainState {
        ENGAGED;

        @Override public String id() { return name(); }
    }

    /**
     * The combat state, which dictates how hard the simulacrum is approaching the player.
     */
    public enum Mode implements BrainState {
        PRESSURING, REPOSITIONING;


        @Override public String id() { return name(); }
    }

    private final RealmwalkerSimulacrumEntity simulacrum;
    /** The moves this simulacrum runs with. **/
    private SimulacrumKit kit;

    /** Ticks after fight start for which a counter-attack is still allowed. */
    private static final int COUNTER_WINDOW = 80;
    // Move machinery (state machine lives here, behavior in the kit)
    /** The move currently executing (null otherwise). */
    private MoveType activeMove;
    /** Frame data of {@link #activeMove}. */
    private MoveSpec activeSpec;
    /**
     * The most recently started move, used to avoid opening with a second
     * combo right after one.
     */
    private MoveType lastStartedMove;
    private int moveTimer;
    private int nextComboHit;
    /** Resolution point of an in-flight cross-cut. */
    private Vec3 crossCutCenter = Vec3.ZERO;
    // Reactive block tracking.
    /** Ticks the player's shield has been continuously raised. */
    private int blockHeldTicks;
    /** Ticks until the next barrage shot. */
    private int barrageCooldown;
    /** Shots loosed so far in the current barrage. */
    private int barragesFired;

    /** While true, the simulacrum does not turn toward its target. */
    private boolean facingLocked;
    /** Server tick the current combat began (-1 out of combat). */
    private int fightStartTick = -1;
    /** Whether the counter-attack of this fight has been used. */
    private boolean counterHitUsed = false;

    /** Constructor for the Simulacrum brain. Initializes default Stances and Modes.**/
    public SimulacrumBrain(RealmwalkerSimulacrumEntity simulacrum) {
        super(simulacrum, Stance.ENGAGED, Mode.PRESSURING);
        this.simulacrum = simulacrum;
        this.kit = SimulacrumKits.scrambled(new byte[MoveType.values().length], this);
    }


    // Accessors the kit implementations work through

    /** The simulacrum this brain drives. **/
    public RealmwalkerSimulacrumEntity self() {
        return simulacrum;
    }

    public ServerLevel serverWorld() {
        // Null on the client side; callers such as afterSlash must handle that.
        return simulacrum.level() instanceof ServerLevel world ? world : null;
    }

    /** Arc-damage primitive - see {@link #performArcDamage}. */
    public void arc(LivingEntity target, float halfAngleDeg, float range) {
        performArcDamage(target, halfAngleDeg, range);
    }

    /** Hold facing fixed until the current move ends or a new one starts. */
    public void lockFacing() {
        this.facingLocked = true;
    }

    // Per-mob kit wiring.

    public SimulacrumKit kit() {
        return kit;
    }

    public void setKit(SimulacrumKit kit) {
        this.kit = kit;
    }

    /**
     * Rebuild the kit from the simulacrum's current kit assignment, keeping
     * the simplified flag and cooldown scalar of the previous kit.
     */
    public void refreshKit() {
        // The simplified flag and scalar are read before the kit is replaced; with no previous kit
        // they default to false and 1.
        boolean wasSimplified = kit != null && kit.isSimplified();
        float scalar = kit != null ? kit.cooldownScalar() : 1F;
        byte[] assignment = this.simulacrum.getKitAssignment();
        // A missing assignment, or one of the wrong length, falls back to an all-zero array sized
        // to MoveType.
        if (assignment == null || assignment.length != MoveType.values().length) {
            assignment = new byte[MoveType.values().length];
        }
        this.kit = SimulacrumKits.scrambled(assignment, this);
        kit.setSimplified(wasSimplified);
        kit.setCooldownScalar(scalar);
    }


    @Override
    protected AIStimulus createStimulus() {
        return new AIStimulus(entity, MELEE_THRESHOLD, ENGAGEMENT_THRESHOLD, FLEE_THRESHOLD, 8.0F);
    }
    @Override
    protected List<Transition> stanceTransitions() {
        return List.of();
    }
    @Override
    protected List<Transition> combatStateTransitions() {
        // The gap between 1.8 and 4.5 keeps the mode from flickering: the simulacrum starts
        // backing off only when pressed very close and resumes pressing only once it is clearly
        // out.
        return List.of(
                new Transition(Mode.PRESSURING,
                        s -> s.targetDistance < 1.8000001F,
                        Mode.REPOSITIONING, 10),
                new Transition(Mode.REPOSITIONING,
                        s -> s.targetDistance > 4.5F,
                        Mode.PRESSURING, 10
                )
        );
    }
    @Override
    protected List<PhaseTransition> definePhaseTransitions() {
        return List.of();
    }
    @Override
    public void onTargetLost() {
        // Clearing these gives the next fight a fresh counter-attack window; a move still running
        // is dropped, so it does not resume against the next target.
        this.fightStartTick = -1;
        this.counterHitUsed = false;
        cancelMove();
    }
    @Override
    public void onDamageTaken(float amount) {
        super.onDamageTaken(amount);
        // Forced counter-attack: absorb a hit within the window to fire back.
        if (!this.counterHitUsed && this.fightStartTick != -1) {
            if (this.simulacrum.tickCount - this.fightStartTick >= COUNTER_WINDOW) return;
            LivingEntity target = this.simulacrum.getTarget();
            if (target == null) return;
            this.counterHitUsed = true;
            // Whatever move was running is dropped and the combo's cooldown is cleared, so the
            // counter combo fires even if a combo was just used.
            cancelMove();
            cooldowns.clear( MoveType.COMBO.cooldownKey());
            startMove(MoveType.COMBO, target);
        }
    }

    // Core loop
    @Override
    protected void executeCurrentCombatState() {

        LivingEntity target = this.simulacrum.getTarget();
        if (target == null) return;
        // The fight start is stamped on the first tick with a target and stays until the target is
        // lost.
        if (this.fightStartTick == -1) this.fightStartTick = this.simulacrum.tickCount;

        // Face the target unless a move has locked the facing.
        if (!this.facingLocked)
            this.simulacrum.getLookControl().setLookAt(target, 360.0F, 360.0F);

        // The counter resets to 0 on any tick without a raised shield, so the guard breaker's
        // 8-tick test only ever sees an unbroken hold; it keeps counting while a move is running.
        this.blockHeldTicks = this.stimulus.playerIsBlocking ? this.blockHeldTicks + 1 : 0;

        // While a move runs, movement and selection are skipped entirely, so no second move can
        // start on top of it except through the chains below or the damage counter.
        if (this.activeMove != null) {
            advanceActiveMove(target);
            return;
        }

        handleMovement(target);

        // Only pick moves with a clear line of sight.
        if (this.stimulus.lineOfSightToTarget)
            selectMove(target);
    }
    private void handleMovement(LivingEntity target) {
        if (this.currentCombatState == Mode.REPOSITIONING) {
            // pull 4 blocks away
            Vec3 away = this.simulacrum.position().subtract(target.position()).normalize().scale(4.0);
            Vec3 retreat = this.simulacrum.position().add(away);
            this.simulacrum.getNavigation().moveTo(retreat.x, retreat.y, retreat.z, 1.1);
        }
        else if (this.stimulus.targetDistance > MELEE_THRESHOLD)
            this.simulacrum.getNavigation().moveTo(target, 0.75);
    }
    /**
     * Move priority:
     * 1. Reposition beyond gap-closer range, if {@link #blinksIntoRangeWhenFar}.
     * 2. Gap-closer or reposition against a kiting target.
     * 3. Guard-breaker on a sustained raised shield.
     * 4. Signature in range.
     * 5. Cross-cut onto a target standing still.
     * 6. Sword wave beyond combo range.
     * 7. Combo in range.
     * 8. Gap-closer beyond close range.
     * 9. Projectile barrage while the gap-closer is unavailable.
     * 10. Reposition in range.
     */
    private void selectMove(LivingEntity target) {
        float dist = this.stimulus.targetDistance;

        // Checked before kiting and every other rule, so a subclass that returns true always
        // spends a ready reposition on any target past gap-closer range.
        if (blinksIntoRangeWhenFar()&&dist > spec(MoveType.GAP_CLOSER).startRange() && ready(MoveType.REPOSITION)) {
            startMove(MoveType.REPOSITION, target);
            return;
        }
        if (isTargetKiting(target) && dist > MELEE_THRESHOLD) {
            if (dist <= spec(MoveType.GAP_CLOSER).startRange() && ready(MoveType.GAP_CLOSER)) {
                startMove(MoveType.GAP_CLOSER, target);
                return;
            }
            if (dist <= spec(MoveType.GAP_CLOSER).startRange() && ready(MoveType.REPOSITION)) {
                startMove(MoveType.REPOSITION, target);
                return;
            }
        }
        if (!this.kit.isSimplified() && this.stimulus.playerIsBlocking && this.blockHeldTicks >= 8
                && dist <= spec(MoveType.GUARD_BREAKER).startRange() && ready(MoveType.GUARD_BREAKER)) {
            startMove(MoveType.GUARD_BREAKER, target);
        } else if (!this.kit.isSimplified() && dist <= spec(MoveType.SIGNATURE).startRange()
                && ready(MoveType.SIGNATURE)) {
            startMove(MoveType.SIGNATURE, target);
        } else if (!this.kit.isSimplified() && dist <= spec(MoveType.CROSS_CUT).startRange()
                && isTargetPredictable() && ready(MoveType.CROSS_CUT)) {
            startMove(MoveType.CROSS_CUT, target);
        } else if (!this.kit.isSimplified() && dist > spec(MoveType.COMBO).startRange() && dist <= spec(MoveType.SWORD_WAVE).startRange() && ready(MoveType.SWORD_WAVE)) {
            startMove(MoveType.SWORD_WAVE, target);
        } else if (dist <= spec(MoveType.COMBO).startRange()
                && ready(MoveType.COMBO) && (lastStartedMove != MoveType.COMBO
                    || !ready(MoveType.REPOSITION) || dist > REPOSITION_RANGE)) {
            // Avoid a second combo in a row while a reposition is ready and the
            // target is within reposition range.
            startMove(MoveType.COMBO, target);

        } else if (dist > 4.5F &&
                dist <= spec(MoveType.GAP_CLOSER).startRange() &&
                ready(MoveType.GAP_CLOSER)) {
            startMove(MoveType.GAP_CLOSER, target);

        } else if (!this.kit.isSimplified()
                && dist > spec(MoveType.PROJECTILE).continueRange()
                && !ready(MoveType.GAP_CLOSER)
                && ready(MoveType.PROJECTILE)) {
            startMove(MoveType.PROJECTILE, target);

        } else if (dist <= spec(MoveType.REPOSITION).startRange() && ready(MoveType.REPOSITION)) {
            startMove(MoveType.REPOSITION, target);
        }
    }

    private boolean ready(MoveType type) {
        return this.cooldowns.isReady(type.cooldownKey());
    }

    /** Whether a ready reposition is used whenever the target is beyond gap-closer range. **/
    protected boolean blinksIntoRangeWhenFar() {
        return false;
    }

    /** The kit's frame data for a move. */
    private MoveSpec spec(MoveType type) {
        return this.kit.spec(type);
    }

    /**
     * True when the target is barely moving horizontally, so a cross-cut on
     * its current position will land. Uses the tracked per-tick velocity.
     */
    private boolean isTargetPredictable() {
        // A squared horizontal speed of 0.02 is about 0.14 blocks per tick.
        return this.stimulus.targetVelocity.horizontalDistanceSqr() < 0.02;
    }

    /** True when the target's horizontal motion carries it away: kiting. */
    private boolean isTargetKiting(LivingEntity target) {
        Vec3 vel = this.stimulus.targetVelocity;
        // A horizontal speed below 0.1 blocks per tick, whose square is 0.01, never counts as
        // kiting, whatever its direction.
        if (vel.horizontalDistanceSqr() < 0.01)
            return false;
        // No direction to measure against when the target stands on top of us.
        Vec3 away = target.position().subtract(this.simulacrum.position());
        away = new Vec3(away.x, 0.0, away.z);
        if (away.lengthSqr() < 1.0E-6)
            return false;
        away = away.normalize();
        // This is the target's speed directly away from the simulacrum; kiting means more than
        // 0.08 blocks per tick of that component.
        return vel.x * away.x + vel.z * away.z > 0.08;
    }

    // Move initiation & resolution
    private void startMove(MoveType type, LivingEntity target) {
        this.activeMove = type;
        this.activeSpec = spec(type);
        this.lastStartedMove = type;
        this.facingLocked = false;
        this.moveTimer = 0;
        this.nextComboHit = 0;
        this.barragesFired = 0;
        // Projectiles wait out their windup before the first shot.
        this.barrageCooldown = type == MoveType.PROJECTILE ? activeSpec.windup() : 0;
        // The cooldown is armed when the move starts, not when it ends, and is floored at 1 tick:
        // a cooldown of 30 with scalar 0.5 gives 15, while one of 0 still gives 1.
        this.cooldowns.trigger(type.cooldownKey(), Math.max(1, Math.round(activeSpec.cooldown() * this.kit.cooldownScalar())));
        if (type == MoveType.CROSS_CUT)
            this.crossCutCenter = target.position();
        // Gap-closers carry the body themselves: leaving the navigation
        // running fights them.
        if (type != MoveType.GAP_CLOSER)
            this.simulacrum.getNavigation().stop();
    }

    private void advanceActiveMove(LivingEntity target) {

        // The start hook runs on the first tick of every move, including a combo chained from a
        // gap-closer, because startMove resets moveTimer to 0 and the timer only advances
        // afterwards.
        if (this.moveTimer == 0) startHook(target);
        if (this.activeMove == MoveType.PROJECTILE) {
            tickBarrage(target);
            this.moveTimer++;
            return;
        }

        int windup = activeSpec.windup();
        int activeEnd = windup + activeSpec.active();

        // Casting pulse through the windup.
        if (this.moveTimer < windup)
            this.kit.pulseCasting(this.moveTimer, windup);

        handleMovePhase(target, this.moveTimer, windup, activeEnd);

        // Gap-closer -> combo: chains once the windup is over and the target
        // is in combo range.
        if (this.activeMove == MoveType.GAP_CLOSER && this.moveTimer >= windup
                && comboChainReady(target)) {
            cancelMove();
            startMove(MoveType.COMBO, target);
            return;
        }
        this.moveTimer++;
        // The null check covers moves cancelled inside handleMovePhase this tick, such as a combo
        // whose target stepped out of continue range.
        if (this.activeMove != null && this.moveTimer >= activeSpec.total()) {
            MoveType finished = this.activeMove;
            cancelMove();

            // Gap-closers and repositions chain into a combo when it is ready
            // and the target is in reach.
            if (canChainFrom(finished) && comboChainReady(target))
                startMove(MoveType.COMBO, target);
        }
    }

    /** Gap-closers and repositions chain into combos.**/
    private boolean canChainFrom(MoveType type) {
        return type == MoveType.GAP_CLOSER || type == MoveType.REPOSITION;
    }


    /** Whether the target is in combo range and the combo is off cooldown.**/
    private boolean comboChainReady(LivingEntity target) {

        return this.stimulus.targetDistance <= spec(MoveType.COMBO).startRange() && ready(MoveType.COMBO);
    }

    // Per-move hooks: the brain times each phase, the kit carries it out.
    /** Starts the move.**/
    private void startHook(LivingEntity target) {
        switch (this.activeMove) {
            case GAP_CLOSER -> {
                kit.startGapCloser(target);
            }

            case GUARD_BREAKER -> {
                kit.startGuardBreaker(target);
            }

            case SIGNATURE -> {
                kit.startSignature(target);
            }

            default -> this.kit.telegraph(this.activeMove);
        }
    }

    private void handleMovePhase(LivingEntity target, int t, int windup, int activeEnd) {
        switch (this.activeMove) {
            case GAP_CLOSER -> {
                if (t >= windup && t < activeEnd)
                    this.kit.tickGapCloser(target);
            }
            case GUARD_BREAKER -> {
                if (t == windup)
                    this.kit.resolveGuardBreaker(target);
            }
            case SIGNATURE -> {
                if (t >= windup && t < activeEnd)
                    this.kit.tickSignature(target);
                else if (t == activeEnd)
                    this.kit.resolveSignature(target);
            }
            case COMBO -> {
                if (t >= windup && t < activeEnd
                        && this.nextComboHit < this.kit.comboHits()
                        && t - windup == this.nextComboHit * this.kit.comboInterval()) {
                    // If the target has left continue range at the moment a hit is due, the whole
                    // combo ends rather than skipping that one hit.
                    if (this.stimulus.targetDistance > activeSpec.continueRange()
                        ) {
                        cancelMove();
                        return; // never swing at thin air
                    }
                    this.kit.onComboHit(this.nextComboHit, target);
                    this.nextComboHit++;
                }
            }
            case REPOSITION -> {
                if (t == windup)
                    this.kit.doReposition(target);
            }
            case CROSS_CUT -> {
                // Charge sound at 0, spawn at windup, charging visuals through
                // the active phase, then the sweep resolves it.

                if (t == 0)
                    this.simulacrum.playCrossCutCharge();
                if (t == windup)
                    this.kit.spawnCrossCut(this.crossCutCenter);
                else if (t > windup && t < activeEnd) {
                    // Progress runs from 0 toward 1 across the active phase; the max with 1 guards
                    // against division by zero when the active phase is empty.
                    float progress = (t - windup) / (float) Math.max(1, activeEnd - windup);
                    this.kit.drawCrossCutCharging(this.crossCutCenter, progress);
                } else if (t == activeEnd) {
                    this.simulacrum.playCrossCutSweep();
                    // The center is read when the delayed effect runs, so a newer cross-cut
                    // started within the delay would replace it.
                    afterSlash(() -> {
                        kit.playCrossCutResolve(this.crossCutCenter);
                        kit.resolveCrossCut(this.crossCutCenter);
                    });
                }
            }
            case SWORD_WAVE -> {
                if (t == windup)
                    this.kit.fireSwordWave(target);
            }
        }
    }

    /**
     * Barrage: an opening shot, then repeats {@link #BARRAGE_REPEAT_DELAY}
     * ticks apart, up to {@link #MAX_BARRAGES} shots in total.
     */
    private void tickBarrage(LivingEntity target) {
        if (this.barrageCooldown > 0) {
            this.barrageCooldown--;
            return;
        }
        this.simulacrum.playRandomSwing();
        afterSlash(() -> this.kit.fireProjectile(target));
        this.barragesFired++;
        // Each shot has a one-in-three chance of being followed by another.
        if (this.barragesFired >= MAX_BARRAGES || this.simulacrum.getRandom().nextInt(3) != 0)
            cancelMove();
        else
            this.barrageCooldown = BARRAGE_REPEAT_DELAY;
    }

    /**
     * Runs {@code effect} {@link #SLASH_EFFECT_DELAY} ticks out, if the
     * simulacrum is still alive then; runs it at once outside a server level.
     */
    private void afterSlash(Runnable effect) {
        ServerLevel world = serverWorld();
        if (world == null) {
            effect.run();
        } else {
            RealmwalkerScheduler.schedule(world, SLASH_EFFECT_DELAY, () -> {
                // The delayed effect is dropped if the simulacrum has died in the meantime.
                if (this.simulacrum.isAlive()) effect.run();
            });
        }
    }

    /** Tear down any in-flight move. */
    private void cancelMove() {
        this.activeMove = null;
        this.activeSpec = null;
        this.facingLocked = false;
    }
}
