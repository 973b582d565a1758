// Stand-in for Minecraft's Entity: position, motion, rotation, box, synched data and saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Eye height is a fixed 0.85 of box height for every type here, where the game reads a per-type
 * eye height, so a player's eyes sit at 1.53 here rather than 1.62.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private UUID uuid;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public boolean hurtMarked;
    public int tickCount;
    private boolean onGround;
    private boolean noGravity;
    private int remainingFireTicks;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.random = level == null ? RandomSource.create() : RandomSource.create(level.getRandom().nextLong());
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        setPos(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void addAdditionalSaveData(CompoundTag tag);
    protected abstract void readAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public MinecraftServer getServer() { return level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public Component getName() { return Component.translatable(type.getDescriptionId()); }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double fraction) { return position.y + getBbHeight() * fraction; }
    public double getEyeY() { return position.y + getBbHeight() * 0.85; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return type.getDimensions().width(); }
    public float getBbHeight() { return type.getDimensions().height(); }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = type.getDimensions().makeBoundingBox(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        setYRot(yaw);
        setXRot(pitch);
        this.yRotO = yaw;
        this.xRotO = pitch;
    }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); }
    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    // Moves by the given step, stopping at solid blocks axis by axis.
    public void move(Vec3 step) {
        AABB box = getBoundingBox();
        double dy = step.y;
        if (dy != 0) {
            int from = Mth.floor(dy < 0 ? box.minY - 1.0E-7 : box.maxY + 1.0E-7);
            int to = Mth.floor(dy < 0 ? box.minY + dy : box.maxY + dy);
            for (int y = from; dy < 0 ? y >= to : y <= to; y += dy < 0 ? -1 : 1) {
                if (!level.noCollision(new AABB(box.minX, y, box.minZ, box.maxX, y + 1, box.maxZ).inflate(-1.0E-7, 0, -1.0E-7))) {
                    dy = dy < 0 ? Math.min(0, y + 1 - box.minY) : Math.max(0, y - box.maxY);
                    break;
                }
            }
        }
        box = box.move(0, dy, 0);
        // X and Z are all or nothing here: a blocked step cancels that axis entirely and its
        // motion is kept, where the game clips to the obstacle, zeroes that motion and steps up by
        // the step height.
        double dx = level.noCollision(box.move(step.x, 0, 0)) ? step.x : 0;
        box = box.move(dx, 0, 0);
        double dz = level.noCollision(box.move(0, 0, step.z)) ? step.z : 0;
        this.onGround = step.y < 0 && dy > step.y;
        if (dy != step.y) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public double distanceTo(Entity other) { return Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(new Vec3(x, y, z)); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Always NEUTRAL and never silenced here, unlike the game, which uses the entity's own
        // sound source (HOSTILE for monsters) and skips silent entities.
        level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public void igniteForTicks(int ticks) { remainingFireTicks = Math.max(remainingFireTicks, ticks); }
    public boolean isOnFire() { return remainingFireTicks > 0; }

    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { this.removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isPickable() { return false; }
    public boolean isSpectator() { return false; }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    public void tick() { baseTick(); }

    public void baseTick() {
        this.yRotO = yRot;
        this.xRotO = xRot;
        // Fire only counts down here; the game also deals burn damage while it lasts.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Flat keys such as X and MotionX, where the game writes Pos, Motion and Rotation lists,
        // so saves don't carry over between the two.
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putInt("Fire", remainingFireTicks);
        tag.putBoolean("NoGravity", noGravity);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        remainingFireTicks = tag.getInt("Fire");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        readAdditionalSaveData(tag);
    }

    @Override public String toString() { return getClass().getSimpleName() + "#" + id + position; }
}
