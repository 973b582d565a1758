// Stand-in for Minecraft's PathNavigation: walks a mob straight toward a place or an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 goal;
    private Entity goalEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * This stub always returns true and tick steers straight at the goal with no path search;
     * Minecraft returns false when no path is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.goalEntity = null;
        this.speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        this.goal = null;
        this.goalEntity = entity;
        this.speedModifier = speed;
        return true;
    }

    public void stop() {
        goal = null;
        goalEntity = null;
    }

    public boolean isDone() { return goal == null && goalEntity == null; }

    public void tick() {
        if (goalEntity != null && !goalEntity.isAlive()) stop();
        if (isDone()) return;
        Vec3 target = goalEntity != null ? goalEntity.position() : goal;
        Vec3 flat = new Vec3(target.x - mob.getX(), 0, target.z - mob.getZ());
        if (flat.length() < (goalEntity != null ? 1.0 : 0.5)) {
            stop();
            return;
        }
        Vec3 step = flat.normalize().scale(mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
        mob.setDeltaMovement(step.x, mob.getDeltaMovement().y, step.z);
        mob.setYRot((float) (Math.toDegrees(Math.atan2(flat.z, flat.x)) - 90.0));
    }
}
