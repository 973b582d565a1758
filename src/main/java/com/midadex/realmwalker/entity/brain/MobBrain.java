package com.midadex.realmwalker.entity.brain;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * A two-level state machine driven by {@link MobBrainGoal}: a stance and, within it, a combat state, each
 * moved by {@link Transition}s over the {@link AIStimulus}, plus one-shot {@link PhaseTransition}s on health.
 */
public abstract class MobBrain {
    protected final Mob entity;
    protected final AIStimulus stimulus;
    protected final AbilityCooldownRegistry cooldowns = new AbilityCooldownRegistry();
    protected BrainState currentStance;
    protected BrainState currentCombatState;
    /** Indexes into definePhaseTransitions() of the phases already entered. */
    private final Set<Integer> enteredPhases = new HashSet<>();

    /**
     * createStimulus runs inside this constructor, before subclass fields are set, so it must not
     * read them.
     */
    protected MobBrain(Mob entity, BrainState stance, BrainState combatState) {
        this.entity = entity;
        this.currentStance = stance;
        this.currentCombatState = combatState;
        this.stimulus = createStimulus();
    }

    protected abstract AIStimulus createStimulus();

    protected abstract List<Transition> stanceTransitions();

    protected abstract List<Transition> combatStateTransitions();

    /** Read on every tick, never in the constructor, so subclasses may build it in their own fields. */
    protected abstract List<PhaseTransition> definePhaseTransitions();

    protected abstract void executeCurrentCombatState();

    /**
     * The order matters. The stimulus is refreshed before phases and transitions read it, and a
     * phase's stance is set before stance transitions run, so they can leave that stance in the
     * same tick.
     */
    public void tick() {
        this.cooldowns.tick();
        this.stimulus.refresh();
        enterPhases();
        this.currentStance = next(this.currentStance, stanceTransitions());
        this.currentCombatState = next(this.currentCombatState, combatStateTransitions());
        executeCurrentCombatState();
    }

    private void enterPhases() {
        // Thresholds are fractions of max health. For example, 100 of 400 health gives 0.25, which
        // enters every phase whose threshold is 0.25 or higher.
        float healthFraction = this.entity.getHealth() / this.entity.getMaxHealth();
        List<PhaseTransition> phases = definePhaseTransitions();
        for (int i = 0; i < phases.size(); i++) {
            PhaseTransition phase = phases.get(i);
            // add returns false for an index already entered, so each phase fires once. If health
            // drops past several thresholds in one tick, all of them fire in list order and the
            // last stance wins.
            if (healthFraction <= phase.healthThreshold() && this.enteredPhases.add(i)) {
                this.currentStance = phase.stance();
                phase.onEnter().run();
            }
        }
    }

    /** The highest-priority transition out of current whose condition holds, or current itself. */
    private BrainState next(BrainState current, List<Transition> transitions) {
        Transition best = null;
        for (Transition transition : transitions) {
            // The comparison is strictly greater, so among equal priorities the earliest in the
            // list wins.
            if (transition.from() == current && transition.condition().test(this.stimulus)
                    && (best == null || transition.priority() > best.priority())) {
                best = transition;
            }
        }
        return best != null ? best.to() : current;
    }

    public void onTargetLost() {
    }

    public void onDamageTaken(float amount) {
    }

    /**
     * Hits every other living entity within range whose horizontal direction lies within halfAngleDeg of the
     * direction to the target. The target itself is left to the caller.
     */
    protected void performArcDamage(LivingEntity target, float halfAngleDeg, float range) {
        Vec3 origin = this.entity.position();
        Vec3 toTarget = target.position().subtract(origin);
        // Flattened to the horizontal plane. With the target straight above, normalize gives zero,
        // so only half-angles of 90 degrees or more pass.
        Vec3 facing = new Vec3(toTarget.x, 0.0, toTarget.z).normalize();
        // For example, halfAngleDeg 60 gives a minDot of 0.5, which is a 120-degree cone.
        double minDot = Math.cos(Math.toRadians(halfAngleDeg));
        float damage = (float) this.entity.getAttributeValue(Attributes.ATTACK_DAMAGE);
        for (LivingEntity other : this.entity.level().getEntitiesOfClass(LivingEntity.class,
                this.entity.getBoundingBox().inflate(range), e -> e != this.entity && e != target && e.isAlive())) {
            Vec3 offset = other.position().subtract(origin);
            // The box query is square; this trims it to a sphere of the given range, measured
            // between positions.
            if (offset.length() > range) continue;
            if (new Vec3(offset.x, 0.0, offset.z).normalize().dot(facing) < minDot) continue;
            other.hurt(this.entity.damageSources().mobAttack(this.entity), damage);
        }
    }
}
