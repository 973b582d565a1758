/*
 * A magic shockwave that the server moves by hand each tick. Each tick it damages every living
 * entity near it once, draws a particle crescent, and advances by its velocity. Synced variant,
 * scale and finisher values control reach, palette and crescent size, so clients draw the same
 * shape. Build it with the owner constructor, then call aimAt. Until aimAt runs, the velocity is
 * zero, so the wave stays still and spawnCrescent draws nothing.
 */
package com.midadex.realmwalker.entity.projectile;

import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The sword wave: a crescent shockwave that pierces every living entity
 * in its lane and travels only {@link #MAX_TICKS} ticks. It stops when it
 * hits a block. The finisher form is this entity at an enlarged
 * {@link #getScale size} with the {@link #isFinisher() flag} set, which
 * switches the crescent to the variant's menacing palette.
 *
 * The crescent is drawn as particles along the lane, themed by the
 * current {@link #getVariant() variant}.
 */
public class SwordWaveEntity extends Projectile {

    /**
     * Stored as the variant's ordinal so clients can read it; fromIndex turns it back into the
     * variant.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(SwordWaveEntity.class, EntityDataSerializers.INT);
    /**
     * A single multiplier for damage reach, box height, crescent radius, point count and lane
     * spacing.
     */
    private static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.defineId(SwordWaveEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Selects the menacing palette, a two-particle burst and a small particle spread in
     * spawnCrescent.
     */
    private static final EntityDataAccessor<Boolean> FINISHER =
            SynchedEntityData.defineId(SwordWaveEntity.class, EntityDataSerializers.BOOLEAN);

    private static final double RAD_TO_DEG = 180.0 / Math.PI;

    /** Flight speed and lifetime in ticks. */
    private static final float FLIGHT_SPEED = 0.85f;
    /**
     * The discard test runs after the move, so the wave moves 39 times before removal: 39 × 0.85 ≈
     * 33 blocks.
     */
    private static final int MAX_TICKS = 38;

    private float damage = 8.0f;
    private int ticksAlive;
    /**
     * UUIDs of entities already damaged by this wave. Entries are never removed, so each entity
     * takes damage at most once per wave.
     */
    private final Set<UUID> alreadyHit = new HashSet<>();

    public SwordWaveEntity(EntityType<? extends SwordWaveEntity> type, Level world) {
        super(type, world);
        // tick adds the velocity to the position itself and never lowers it, so gravity must stay
        // off for a straight path.
        this.setNoGravity(true);
    }

    /** Creates a sword wave at {@code owner}'s mid-height. Aim it with {@link #aimAt}. */
    public SwordWaveEntity(Level world, LivingEntity owner, RealmwalkerVariant variant, float damage, float scale, boolean finisher) {
        this(RealmwalkerEntities.SWORD_WAVE, world);
        this.setOwner(owner);
        this.setVariant(variant);
        this.damage = damage;
        this.setScale(scale);
        this.setFinisher(finisher);
        // Starts at the owner's mid-height; aimAt measures its direction from this point.
        this.setPos(owner.getX(), owner.getY(0.5D), owner.getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults for waves created through the type constructor. They stay until the setters or
        // the saved data replace them.
        builder.define(VARIANT, RealmwalkerVariant.OVERWORLD.ordinal());
        builder.define(SCALE, 1.0f);
        builder.define(FINISHER, false);
    }

    public RealmwalkerVariant getVariant() {
        return RealmwalkerVariant.fromIndex(this.entityData.get(VARIANT));
    }

    public void setVariant(RealmwalkerVariant variant) {
        this.entityData.set(VARIANT, variant.ordinal());
    }

    public float getScale() {
        return this.entityData.get(SCALE);
    }

    public void setScale(float scale) {
        this.entityData.set(SCALE, scale);
    }

    public boolean isFinisher() {
        return this.entityData.get(FINISHER);
    }

    public void setFinisher(boolean finisher) {
        this.entityData.set(FINISHER, finisher);
    }

    /** Shoots the wave from its position toward {@code target}'s mid-height. */
    public void aimAt(LivingEntity target) {
        // Offset to the target's mid-height. Example: a target 10 blocks due east at the same
        // height gives (10, 0, 0), which shoot rescales to (0.85, 0, 0).
        double dx = target.getX() - this.getX();
        double dy = target.getY(0.5D) - this.getY();
        double dz = target.getZ() - this.getZ();
        this.shoot(dx, dy, dz, FLIGHT_SPEED, 0.0f);
        // Updates the rotation as soon as the velocity exists, before any tick has run.
        this.updateRotation(this.getDeltaMovement());
    }

    @Override
    public void tick() {
        super.tick();

        // canHitEntity rejects every entity, so only block or miss results arrive here. A block
        // hit discards the wave, and the next check then stops this tick.
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() == HitResult.Type.BLOCK) this.onHit(hit);
        if (this.isRemoved()) return;

        // Damage and particles run only on the server; the client copy only moves and turns.
        if (this.level() instanceof ServerLevel) {
            this.damagePierced();
            this.spawnCrescent();
        }

        // The move comes after damagePierced, so this tick's box uses the position from before the
        // step.
        Vec3 v = this.getDeltaMovement();
        this.setPos(this.getX() + v.x, this.getY() + v.y, this.getZ() + v.z);
        this.updateRotation(v);

        if (++this.ticksAlive > MAX_TICKS) this.discard();
    }

    /**
     * Penetrating pass: damages (and themes) every living entity in a
     * box around the wave the first time it is touched, so the wave
     * does not hit the same entity twice across its flight.
     */
    private void damagePierced() {
        if (!(this.level() instanceof ServerLevel world)) return;
        // At scale 1 the box grows 1.2 blocks on each horizontal side and 1.0 vertically; at scale
        // 2, 2.4 and 2.0.
        double reach = 1.2 * this.getScale();
        AABB lane = this.getBoundingBox().inflate(reach, 1.0 * this.getScale(), reach);
        // Leaves out the owner and anything already hit, so a slow or large wave never damages the
        // same entity twice.
        for (LivingEntity living : world.getEntitiesOfClass(LivingEntity.class, lane,
                e -> e != this.getOwner() && !this.alreadyHit.contains(e.getUUID()))) {
            living.hurt(this.damageSources().indirectMagic(this, this.getOwner()), this.damage);
            this.applyThemeEffect(living);
            this.alreadyHit.add(living.getUUID());
        }
    }

    /**
     * A crescent arc of particles in the plane the wave travels,
     * sized to the current scale.
     */
    private void spawnCrescent() {
        if (!(this.level() instanceof ServerLevel world)) return;
        Vec3 v = this.getDeltaMovement();
        // A wave that has not been aimed has no direction to draw along.
        if (v.lengthSqr() < 1.0e-6) return;
        Vec3 forward = v.normalize();
        Vec3 up = new Vec3(0.0, 1.0, 0.0);
        // A sideways axis at right angles to the flight. Flying straight up or down makes the
        // cross product zero, so the x axis is used instead.
        Vec3 side = forward.cross(up);
        if (side.lengthSqr() < 1.0e-6) side = new Vec3(1.0, 0.0, 0.0);
        side = side.normalize();
        // The third axis of the basis: at right angles to both the sideways axis and the flight
        // direction.
        Vec3 crest = side.cross(forward).normalize();

        double radius = 1.1 * this.getScale();
        double arc = Math.toRadians(150.0);
        // Scale 1 gives 10 points; scale 0.5 would give 5 and is raised to 6; scale 2 gives 20.
        // The loop draws points + 1 particles per lane.
        int points = Math.max(6, (int) (10 * this.getScale()));
        Vec3 origin = this.position();
        boolean finisher = this.isFinisher();
        ParticleOptions palette = finisher ? this.getVariant().menacingPalette() : this.getVariant().particlePalette();
        int burst = finisher ? 2 : 1;
        float spread = finisher ? 0.07f : 0.0f;

        // Three parallel copies, offset by -0.25, 0 and 0.25 times the scale along the sideways
        // axis.
        for (int lane = -1; lane <= 1; lane++) {
            Vec3 laneOffset = side.scale(lane * 0.25 * this.getScale());
            for (int i = 0; i <= points; i++) {
                // t runs from -75° to +75°. At t = 0 the point sits a full radius ahead; at the
                // ends it is about 0.26 radius ahead and 0.97 radius along the crest axis, so the
                // arc bulges forward.
                double t = ((double) i / points - 0.5) * arc;
                Vec3 point = origin
                        .add(crest.scale(Math.sin(t) * radius))
                        .add(forward.scale(Math.cos(t) * radius))
                        .add(laneOffset);
                world.sendParticles(palette, point.x, point.y, point.z, burst, spread, spread, spread, 0.0);
            }
        }
    }

    private void updateRotation(Vec3 velocity) {
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
        double horizontal = velocity.horizontalDistance();
        this.setYRot((float) (Mth.atan2(velocity.x, velocity.z) * RAD_TO_DEG));
        this.setXRot((float) (Mth.atan2(velocity.y, horizontal) * RAD_TO_DEG));
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        return false; // Piercing is handled lane-wide in damagePierced().
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (!this.level().isClientSide()) this.discard();
    }

    private void applyThemeEffect(LivingEntity living) {
        switch (this.getVariant()) {
            // Fire lasts 40 ticks, and slowness lasts 30 ticks at level I. End pulls the entity
            // 0.3 toward the owner on the horizontal plane and sets hurtMarked so the push reaches
            // clients. Other variants add nothing.
            case NETHER -> living.igniteForTicks(40);
            case DEEP -> living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 0));
            case END -> {
                if (this.getOwner() != null) {
                    Vec3 pull = this.getOwner().position().subtract(living.position()).normalize().scale(0.3);
                    living.push(pull.x, 0.0, pull.z);
                    living.hurtMarked = true;
                }
            }
            default -> { }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.putInt("Variant", this.entityData.get(VARIANT));
        nbt.putFloat("Scale", this.getScale());
        nbt.putBoolean("Finisher", this.isFinisher());
        nbt.putFloat("Damage", this.damage);
        // Saving the age lets a reloaded wave keep only the lifetime it had left.
        nbt.putInt("TicksAlive", this.ticksAlive);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        // The contains checks keep the defaults when a key is absent. TicksAlive below reads as 0
        // when missing, which gives a full lifetime.
        if (nbt.contains("Variant")) this.entityData.set(VARIANT, nbt.getInt("Variant"));
        if (nbt.contains("Scale")) this.setScale(nbt.getFloat("Scale"));
        if (nbt.contains("Finisher")) this.setFinisher(nbt.getBoolean("Finisher"));
        if (nbt.contains("Damage")) this.damage = nbt.getFloat("Damage");
        this.ticksAlive = nbt.getInt("TicksAlive");
    }
}
