// Stand-in for Minecraft's TargetGoal: keeps a chosen target while it is alive and in range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;

    protected TargetGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    protected boolean canAttack(LivingEntity candidate) {
        return candidate != null && candidate != mob && candidate.isAlive()
                && !(candidate instanceof Player player && (player.isCreative() || player.isSpectator()));
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        // Unlike Minecraft, losing sight of the target or sharing its team never ends the goal
        // here; only death, game mode and range do.
        return canAttack(target) && mob.distanceTo(target) <= getFollowDistance();
    }

    @Override public void stop() { mob.setTarget(null); }
}
