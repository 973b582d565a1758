// Stand-in for Minecraft's HurtByTargetGoal: targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private int timestamp;

    /**
     * The classes are ignored in this stub; Minecraft will not retaliate against them.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) {
        super(mob);
    }

    @Override
    public boolean canUse() {
        return mob.getLastHurtByMobTimestamp() != timestamp && canAttack(mob.getLastHurtByMob());
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
        timestamp = mob.getLastHurtByMobTimestamp();
    }
}
