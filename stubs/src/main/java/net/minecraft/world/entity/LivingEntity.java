// Stand-in for Minecraft's LivingEntity: health, attributes, effects, hands, damage, death and walking physics.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health;
    private boolean dead;
    private InteractionHand usingHand;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    private DamageSource lastDamageSource;
    public int deathTime;
    public boolean swinging;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.STEP_HEIGHT);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public AttributeMap getAttributes() { return attributes; }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    @Override public boolean isPickable() { return !isRemoved(); }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public DamageSource getLastDamageSource() { return lastDamageSource; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No invulnerability window after a hit, no armor and no shield block are applied here,
        // though the game applies all three.
        if (level().isClientSide() || isDeadOrDying()) return false;
        MobEffectInstance resistance = effects.get(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) amount *= Math.max(0, 1 - (resistance.getAmplifier() + 1) * 0.2F);
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
            if (attacker instanceof Player player) lastHurtByPlayer = player;
        }
        lastDamageSource = source;
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        // lastHurtByPlayer never expires here, so XP drops for a player hit however long ago,
        // where the game forgets the player after 100 ticks; no loot drops either.
        if (level() instanceof ServerLevel world && lastHurtByPlayer != null
                && world.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) {
            ExperienceOrb.award(world, position(), getBaseExperienceReward());
        }
        level().broadcastEntityEvent(this, (byte) 3);
    }

    protected int getBaseExperienceReward() { return 0; }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any effect of the same kind outright and always reports success, where the game
        // keeps the stronger or longer one and can refuse an effect.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public void startUsingItem(InteractionHand hand) { this.usingHand = hand; }
    public void stopUsingItem() { this.usingHand = null; }
    public boolean isBlocking() { return usingHand != null && getItemInHand(usingHand).is(Items.SHIELD); }
    public void swing(InteractionHand hand) { this.swinging = true; }

    public void setYBodyRot(float rot) { this.yBodyRot = rot; }
    public void setYHeadRot(float rot) { this.yHeadRot = rot; }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2 - push.x, onGround() ? Math.min(0.4, motion.y / 2 + strength) : motion.y, motion.z / 2 - push.z);
    }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        effects.values().removeIf(effect -> !effect.tick());
        if (!level().isClientSide()) {
            serverAiStep();
            travel();
        }
        swinging = false;
    }

    protected void serverAiStep() {}

    // Falls under gravity, moves by the motion, then damps it (more on the ground).
    protected void travel() {
        // No walking input: MOVEMENT_SPEED is never read, so a mob only drifts with its motion,
        // where the game adds input scaled by speed.
        Vec3 motion = isNoGravity() ? getDeltaMovement() : getDeltaMovement().add(0, -0.08, 0);
        setDeltaMovement(motion);
        move(motion);
        double friction = onGround() ? 0.546 : 0.91;
        Vec3 after = getDeltaMovement();
        setDeltaMovement(after.x * friction, after.y * 0.98, after.z * friction);
    }

    public boolean hasLineOfSight(Entity other) {
        return level().clip(getEyePosition(), other.getEyePosition()).getType() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
    }
}
