package com.midadex.realmwalker.entity.projectile;

import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A magic bolt themed by its {@link #getVariant() variant}: the variant
 * picks the particle trail, the {@link #getRenderStack() rendered item}
 * and a small secondary effect on hit.
 *
 * {@link #setHomingTarget} opts a bolt into homing: the flight vector
 * nudges toward the linked target each tick rather than flying in a
 * fixed line.
 */
public class RealmwalkerBoltEntity extends Projectile {

    /**
     * The variant is synced as its ordinal, so reordering RealmwalkerVariant changes what saved
     * and synced values stand for.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(RealmwalkerBoltEntity.class, EntityDataSerializers.INT);

    /**
     * Lerp fraction per tick: 8% of the gap between the current and the desired velocity.
     */
    private static final double HOMING_STRENGTH = 0.08;
    private static final double RAD_TO_DEG = 180.0 / Math.PI;

    /**
     * Default used when the bolt is made from the entity type alone, for example on load before
     * saved data is read.
     */
    private float damage = 6.0f;
    private int ticksAlive;
    /**
     * A UUID rather than an entity reference, so it can be saved and looked up again after reload.
     */
    private UUID targetUuid;

    public RealmwalkerBoltEntity(EntityType<? extends RealmwalkerBoltEntity> type, Level world) {
        super(type, world);
        this.setNoGravity(true);
    }

    /** Creates a bolt at {@code owner}'s eye line. */
    public RealmwalkerBoltEntity(Level world, LivingEntity owner, RealmwalkerVariant variant, float damage) {
        this(RealmwalkerEntities.BOLT, world);
        this.setOwner(owner);
        this.setVariant(variant);
        this.damage = damage;
        // Set slightly below eye height so the bolt starts at the owner's eye line.
        this.setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(VARIANT, RealmwalkerVariant.OVERWORLD.ordinal());
    }

    public RealmwalkerVariant getVariant() {
        // Reads the synced ordinal, so client and server resolve the same variant.
        return RealmwalkerVariant.fromIndex(this.entityData.get(VARIANT));
    }

    public void setVariant(RealmwalkerVariant variant) {
        this.entityData.set(VARIANT, variant.ordinal());
    }

    /**
     * Links this bolt to {@code target} as its homing anchor.
     * The link is persisted by UUID and resolved server-side each tick,
     * so a bolt saved and reloaded mid-flight keeps its target; if the
     * target is gone the bolt falls back to a straight-line flight.
     */
    public void setHomingTarget(LivingEntity target) {
        this.targetUuid = target.getUUID();
    }

    /**
     * The item the client renders for this bolt. Derived from the
     * variant rather than stored, so the synced data carries no item
     * state.
     */
    public ItemStack getRenderStack() {
        // An exhaustive switch with no default, so adding a variant makes this stop compiling
        // until a case is added.
        return switch (this.getVariant()) {
            case OVERWORLD -> new ItemStack(Items.AMETHYST_SHARD);
            case NETHER -> new ItemStack(Items.BLAZE_ROD);
            case END -> new ItemStack(Items.ENDER_PEARL);
            case DEEP -> new ItemStack(Items.ECHO_SHARD);
        };
    }

    @Override
    public void tick() {
        super.tick();
        this.homeTowardTarget();

        // Checked before moving so that a hit along this tick's step lands before the bolt passes
        // through.
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) {
            this.onHit(hit);
        }
        // The hit may have discarded the bolt; without this return a removed bolt would still move
        // and leave a trail.
        if (this.isRemoved()) return;

        Vec3 v = this.getDeltaMovement();
        this.setPos(this.getX() + v.x, this.getY() + v.y, this.getZ() + v.z);
        this.updateRotation(v);
        this.spawnTrail();

        // Lifetime cap: the bolt is discarded on the 81st tick, when the pre-incremented count
        // first exceeds 80.
        if (++this.ticksAlive > 80) this.discard();
    }

    /**
     * Nudges the flight vector a fraction of the way toward the linked
     * target each tick, preserving speed. Turning rate is bounded by
     * {@link #HOMING_STRENGTH}. Targets behind the bolt are ignored.
     */
    private void homeTowardTarget() {
        // Runs only on the server, where the UUID can be resolved to an entity.
        if (this.level() instanceof ServerLevel world && this.targetUuid != null) {
            if (!(world.getEntity(this.targetUuid) instanceof LivingEntity target) || !target.isAlive()) {
                return;
            }
            Vec3 velocity = this.getDeltaMovement();
            double speed = velocity.length();
            // A near-zero velocity has no direction to steer; normalizing it below would also be
            // unstable.
            if (speed < 1.0e-4) return;

            Vec3 toTarget = target.getEyePosition().subtract(this.position());
            // A non-positive dot product means the target is level with or behind the bolt. A bolt
            // that overshoots therefore flies straight on rather than turning back.
            if (toTarget.dot(velocity) <= 0.0) return; // Already past them.

            // Same speed as now, pointed at the target's eyes, so homing changes only the
            // direction.
            Vec3 desired = toTarget.normalize().scale(speed);
            // At a 90° gap and 0.08 per tick, the direction moves only a small part of the way
            // each tick, so the turn is gradual. A lerp toward an equal-length vector makes the
            // result slightly shorter.
            this.setDeltaMovement(velocity.lerp(desired, HOMING_STRENGTH));
        }
    }

    private void updateRotation(Vec3 velocity) {
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
        double horizontal = velocity.horizontalDistance();
        // Yaw from atan2(x, z) in degrees; a bolt moving along +z gives 0.
        this.setYRot((float) (Mth.atan2(velocity.x, velocity.z) * RAD_TO_DEG));
        this.setXRot((float) (Mth.atan2(velocity.y, horizontal) * RAD_TO_DEG));
    }

    private void spawnTrail() {
        if (this.level() instanceof ServerLevel world) {
            world.sendParticles(this.getVariant().particlePalette(),
                    this.getX(), this.getY(), this.getZ(), 2, 0.04, 0.04, 0.04, 0.0);
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // The owner is excluded here so the bolt, which starts inside the owner, does not hit
        // them.
        return super.canHitEntity(target) && target != this.getOwner();
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        // Damage and effects are applied only on the server; the client discards on its own.
        if (this.level().isClientSide()) return;

        if (hit.getEntity() instanceof LivingEntity living && living != this.getOwner()) {
            living.hurt(this.damageSources().indirectMagic(this, this.getOwner()), this.damage);
            this.applyThemeEffect(living);
        }
        this.discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (!this.level().isClientSide()) {
            this.discard();
        }
    }

    /** A small secondary effect per variant on hit. */
    private void applyThemeEffect(LivingEntity living) {
        switch (this.getVariant()) {
            case NETHER -> living.igniteForTicks(30);
            case END -> {
                if (this.getOwner() != null) {
                    // The pull points from the target toward the owner, with strength 0.3; only
                    // the horizontal part is applied.
                    Vec3 pull = this.getOwner().position().subtract(living.position()).normalize().scale(0.3);
                    living.push(pull.x, 0.0, pull.z);
                    // Marks the pushed target so its velocity change is sent to clients.
                    living.hurtMarked = true;
                }
            }
            case DEEP -> {
                living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 0));
            }
            default -> { }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.putInt("Variant", this.entityData.get(VARIANT));
        nbt.putFloat("Damage", this.damage);
        if (this.targetUuid != null) {
            nbt.putUUID("HomingTarget", this.targetUuid);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        if (nbt.contains("Variant")) this.entityData.set(VARIANT, nbt.getInt("Variant"));
        if (nbt.contains("Damage")) this.damage = nbt.getFloat("Damage");
        // Cleared explicitly when the key is absent, so a reloaded bolt never keeps a stale
        // target.
        this.targetUuid = nbt.hasUUID("HomingTarget") ? nbt.getUUID("HomingTarget") : null;
    }
}
