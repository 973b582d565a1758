/*
 * Runs a MobBrain as a vanilla goal that holds movement and look control. It starts server-side
 * once the mob has a target, marks the mob aggressive and forwards goal ticks to the brain. On
 * stop it clears aggression and reports the target lost.
 */
package com.midadex.realmwalker.entity.brain;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public final class MobBrainGoal extends Goal {
    private final Mob entity;
    private final MobBrain brain;

    public MobBrainGoal(Mob entity, MobBrain brain) {
        this.entity = entity;
        this.brain = brain;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    public void start(){
        entity.setAggressive(true);
        super.start();
    }

    @Override
    public boolean canUse() {
        return this.entity.getTarget() != null && !this.entity.level().isClientSide();
    }

    @Override
    public boolean canContinueToUse() {
        return this.entity.getTarget() != null;
    }

    /**
     * False lets the goal selector tick this goal at its reduced rate, not every game tick.
     */
    @Override
    public boolean requiresUpdateEveryTick() {
        return false;
    }

    @Override
    public void tick() {
        this.brain.tick();
    }

    @Override
    public void stop() {
        entity.setAggressive(false);
        this.brain.onTargetLost();
    }
}
