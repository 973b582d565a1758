// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest entity of a type in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> type;
    private final boolean mustSee;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
        super(mob);
        this.type = type;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canUse() {
        // Minecraft searches on only about one call in ten; this stub scans on every canUse call.
        double range = getFollowDistance();
        found = mob.level().getEntitiesOfClass(type, mob.getBoundingBox().inflate(range, 4.0, range),
                        e -> canAttack(e) && mob.distanceTo(e) <= range && (!mustSee || mob.hasLineOfSight(e)))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override public void start() { mob.setTarget(found); }
}
