// Stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest entity of a type.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> type;
    private final float range;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) {
        this.mob = mob;
        this.type = type;
        this.range = range;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02F) return false;
        // Unlike Minecraft, which looks at the mob's current attack target when it has one, this
        // stub always picks the nearest living entity of the type in the box.
        lookAt = mob.level().getEntitiesOfClass(type, mob.getBoundingBox().inflate(range), LivingEntity::isAlive).stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return lookAt != null;
    }

    @Override public boolean canContinueToUse() { return lookAt.isAlive() && lookTime > 0 && mob.distanceTo(lookAt) <= range; }
    @Override public void start() { lookTime = 40 + mob.getRandom().nextInt(40); }
    @Override public void stop() { lookAt = null; }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(lookAt);
        lookTime--;
    }
}
