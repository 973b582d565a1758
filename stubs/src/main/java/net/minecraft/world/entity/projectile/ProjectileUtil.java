// Stand-in for Minecraft's ProjectileUtil: what a projectile meets on this tick's step.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    // The first entity (by the filter) crossed before any solid block, else that block, else a miss.
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.position();
        Vec3 motion = projectile.getDeltaMovement();
        BlockHitResult block = projectile.level().clip(from, from.add(motion));
        Vec3 to = block.getLocation();
        EntityHitResult nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : projectile.level().getEntities(projectile, projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter)) {
            var point = entity.getBoundingBox().inflate(0.3).clip(from, to);
            if (point.isPresent() && from.distanceToSqr(point.get()) < best) {
                best = from.distanceToSqr(point.get());
                nearest = new EntityHitResult(entity, point.get());
            }
        }
        return nearest != null ? nearest : block;
    }
}
