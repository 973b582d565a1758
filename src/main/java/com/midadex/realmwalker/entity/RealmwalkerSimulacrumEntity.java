/*
 * Defines a pathfinding mob whose variant index is synced to clients and whose per-move kit bytes
 * are rolled at spawn and saved with the entity. On the client, each tick chooses an animation
 * from horizontal speed through the dispatcher. On the server, landed hits open an agitation
 * window that gates player targeting, and event-spawned instances count down toward a discard
 * marked by particles. Combat behaviour runs through the brain, which is wrapped in a goal and
 * receives damage reports and kit refreshes from here. On death each eligible player gets a
 * fragment item, or one fragment drops in the world if no player qualifies.
 */
package com.midadex.realmwalker.entity;

import com.midadex.realmwalker.client.render.SimulacrumAnimationProvider;
import com.midadex.realmwalker.config.RealmwalkerConfig;
import com.midadex.realmwalker.entity.brain.MobBrain;
import com.midadex.realmwalker.entity.brain.MobBrainGoal;
import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;
import com.midadex.realmwalker.entity.brain.kit.MoveType;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;
import com.midadex.realmwalker.item.RealmwalkerItems;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public class RealmwalkerSimulacrumEntity extends PathfinderMob {
    /**
     * Synced so the client side can read the variant; it stores the enum ordinal, which getVariant
     * turns back into a value through RealmwalkerVariant.fromIndex.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(RealmwalkerSimulacrumEntity.class, EntityDataSerializers.INT);

    /**
     * Length of the agitation window after a landed hit, in ticks: 160 ticks is eight seconds at
     * twenty ticks per second.
     */
    private static final int AGITATION_TICKS = 160;

    private BlockPos anchorPos;
    private UUID challengerUuid;
    private boolean simplified;
    /**
     * Holds one byte per MoveType, each from 0 to 3; randomize fills it and the brain reads it
     * through getKitAssignment.
     */
    private byte[] kitAssignment;
    /**
     * Starts one tick past the window so a fresh entity is not agitated: at tickCount 0, 0 -
     * (-161) = 161, which exceeds 160.
     */
    private int lastDamagedTick = -AGITATION_TICKS - 1;

    private boolean eventSpawned;
    /**
     * Remaining ticks before an event-spawned simulacrum is discarded; it only matters while
     * eventSpawned is set.
     */
    private int despawnDelay;

    /**
     * Created in registerGoals, so the code here that reaches it guards with a null or instanceof
     * check.
     */
    protected MobBrain brain;

    public final SimulacrumAnimationProvider.Dispatcher dispatcher =
            new SimulacrumAnimationProvider.Dispatcher(this);

    private static final int SIMULACRUM_XP = 40;

    public RealmwalkerSimulacrumEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    @Override
    public void tick() {
        super.tick();

        // The client side only drives animation; the despawn countdown runs on the server and only
        // for event spawns.
        if (level().isClientSide()) {
            clientAnimTick();
        } else if (eventSpawned) {
            tickDespawnDelay();
        }
    }

    // Event-spawned simulacra fade away once the delay runs out while they are idle and unprovoked.
    private void tickDespawnDelay() {
        // The countdown pauses, without resetting, while the mob has a target or was hit within
        // the agitation window.
        if (getTarget() != null || wasRecentlyDamaged()) return;
        // A delay already at zero or below never reaches the discard branch; starting from 1, the
        // pre-decrement reaches 0 and the mob is discarded on this tick.
        if (despawnDelay > 0 && --despawnDelay == 0) {
            if (level() instanceof ServerLevel world) {
                // Particles are sent from the server so that clients see the fade: thirty of them,
                // spread around mid-body height.
                world.sendParticles(getVariant().particlePalette(),
                        getX(), getY(0.5), getZ(), 30, 0.4, 0.6, 0.4, 0.02);
            }
            discard();
        }
    }

    /**
     * Picks the pose from horizontal speed in blocks per tick. Above 0.08 the mob runs at rate
     * speed/0.2, so 0.1 gives 0.5; above 0.005 it walks; otherwise it stands. Aggressive mobs use
     * the hostile poses, where a walk at 0.03 gives rate 0.6.
     */
    private void clientAnimTick() {
        double horizontalSpeed = this.getDeltaMovement().horizontalDistance();
        if (horizontalSpeed > 0.08) {
            dispatcher.setRun((float) (horizontalSpeed / 0.2));
        } else if (horizontalSpeed > 0.005) {
            if (this.isAggressive()) {
                dispatcher.setWalkingHostilePose((float) (horizontalSpeed / 0.05));
            } else {
                dispatcher.setWalk();
            }
        } else {
            if (this.isAggressive()) {
                dispatcher.setHostilePose(1.0F);
            } else {
                dispatcher.idle();
            }
        }
    }

    public void playComboSwing(int index) {
        // Cycles the three swings by index modulo 3, so index 4 plays the second swing; a negative
        // index gives a negative remainder and falls through to the two-handed swing.
        switch (index % 3) {
            case 0 -> dispatcher.setSwing1();
            case 1 -> dispatcher.setSwing2();
            default -> dispatcher.setSwing2h();
        }
    }

    public void playRandomSwing() {
        // nextInt(3) yields 0 to 2, so each of the three swings is equally likely.
        playComboSwing(this.getRandom().nextInt(3));
    }

    public void playSpecial() {
        dispatcher.setSpecial();
    }

    @Override
    public boolean isPersistenceRequired() {
        // Non-event spawns report persistence as required, which keeps them out of vanilla
        // distance despawning; event spawns are also removed by their own countdown.
        return !eventSpawned;
    }

    public boolean isEventSpawned() {
        return eventSpawned;
    }

    /**
     * The night spawner calls this before adding the entity to the world; it enables wandering,
     * allows despawning and starts the countdown.
     */
    public void markEventSpawned(int despawnDelay) {
        this.eventSpawned = true;
        this.despawnDelay = despawnDelay;
    }

    public void playCrossCutCharge() {
        dispatcher.setChargeUp();
    }

    public void playCrossCutSweep() {
        dispatcher.setChargeSweep();
    }

    /**
     * Attribute set for the entity type, including knockback resistance of 0.4 and a step height
     * of one block.
     */
    public static AttributeSupplier.Builder createSimulacrumAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 80.0D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4D)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The variant is overworld until randomize or loaded data replaces it.
        builder.define(VARIANT, RealmwalkerVariant.OVERWORLD.ordinal());
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor world,
                                        DifficultyInstance difficulty,
                                        MobSpawnType spawnReason,
                                        @Nullable SpawnGroupData entityData) {
        SpawnGroupData data = super.finalizeSpawn(world, difficulty, spawnReason, entityData);
        // Randomizing after the super call gives every spawn that goes through here a fresh
        // variant and kit; registerGoals runs from the Mob constructor, so the brain already
        // exists to be refreshed.
        randomize();
        return data;
    }

    public void randomize() {
        // The variant is chosen uniformly among all RealmwalkerVariant values, and the kit gets a
        // random value from 0 to 3 per MoveType; the brain, if built, rebuilds its kit from the
        // new bytes.
        RandomSource random = this.getRandom();
        this.entityData.set(VARIANT, random.nextInt(RealmwalkerVariant.values().length));
        kitAssignment = new byte[MoveType.values().length];
        for (int i = 0; i < kitAssignment.length; i++) {
            kitAssignment[i] = (byte) random.nextInt(4);
        }
        if (brain instanceof SimulacrumBrain sb) sb.refreshKit();
    }

    public byte[] getKitAssignment() {
        // Returns the array itself; randomize and loading assign a new array, so a reference held
        // from before goes stale.
        return kitAssignment;
    }

    @Override
    protected void registerGoals() {
        // The brain goal sits at priority 2, below floating. The stroll goal only runs for event
        // spawns, so other simulacra never stroll on their own.
        brain = new SimulacrumBrain(this);
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MobBrainGoal(this, brain));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override
            public boolean canUse() {
                return isEventSpawned() && super.canUse();
            }
        });
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(
                this, Player.class, 12.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // Retaliation comes first. The nearest-player goal only runs inside the agitation window,
        // so a simulacrum does not seek out players unless it was hit recently.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean canUse() {
                return wasRecentlyDamaged() && super.canUse();
            }
        });
    }

    public boolean wasRecentlyDamaged() {
        // True for 160 ticks after the last landed hit: a hit at tick 1000 keeps it true through
        // tick 1160.
        return this.tickCount - lastDamagedTick <= AGITATION_TICKS;
    }

    public RealmwalkerVariant getVariant() {
        return RealmwalkerVariant.fromIndex(this.entityData.get(VARIANT));
    }

    public void setVariant(RealmwalkerVariant variant) {
        this.entityData.set(VARIANT, variant.ordinal());
    }

    public BlockPos getAnchorPos() {
        return anchorPos;
    }

    public void setAnchorPos(BlockPos anchorPos) {
        this.anchorPos = anchorPos;
    }

    public UUID getChallengerUuid() {
        return challengerUuid;
    }

    public void setChallengerUuid(UUID challengerUuid) {
        this.challengerUuid = challengerUuid;
    }

    public boolean isSimplified() {
        return simplified;
    }

    public void setSimplified(boolean simplified) {
        // Pushes the flag into the brain's kit when the brain is a SimulacrumBrain, so loading
        // through readAdditionalSaveData updates the kit as well.
        this.simplified = simplified;
        if (brain instanceof SimulacrumBrain sb) sb.kit().setSimplified(simplified);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Damage from another simulacrum is ignored, so simulacra cannot hurt each other.
        if (source.getEntity() instanceof RealmwalkerSimulacrumEntity) return false;
        // Players rejected by the config check deal no damage and get a message instead; the true
        // flag routes it to the action bar.
        if (source.getEntity() instanceof Player player && !RealmwalkerConfig.mayEngage(player)) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.displayClientMessage(
                        Component.translatable("message.realmwalker.intangible"), true);
            }
            return false;
        }
        // The brain is told of the hit before super.hurt runs, so it hears the amount even when
        // vanilla then rejects the damage.
        if (brain != null && !level().isClientSide()) {
            brain.onDamageTaken(amount);
        }
        boolean damaged = super.hurt(source, amount);
        // Only hits that land on the server open the agitation window.
        if (damaged && !level().isClientSide()) {
            this.lastDamagedTick = this.tickCount;
        }
        return damaged;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Uses the same config gate as hurt, so blocked players cannot interact either.
        if (!RealmwalkerConfig.mayEngage(player)) return InteractionResult.FAIL;
        return super.mobInteract(player, hand);
    }

    @Override
    protected int getBaseExperienceReward() {
        return SIMULACRUM_XP;
    }

    @Override
    public void die(DamageSource damageSource) {
        // Rewards are handed out on the server only, before super.die runs.
        if (level() instanceof ServerLevel world) {
            ArrayList<ServerPlayer> eligible = resolveEligiblePlayers(world, damageSource);
            grantFragments(world, eligible);
        }
        super.die(damageSource);
    }

    /**
     * Collects up to two players: first the challenger, if its UUID resolves to a player in this
     * level, then the killer unless it is the same player. A challenger who is offline or in
     * another dimension is skipped.
     */
    private ArrayList<ServerPlayer> resolveEligiblePlayers(ServerLevel world, DamageSource damageSource) {
        ArrayList<ServerPlayer> eligible = new ArrayList<>();
        if (challengerUuid != null && world.getEntity(challengerUuid) instanceof ServerPlayer challenger) {
            eligible.add(challenger);
        }
        if (damageSource.getEntity() instanceof ServerPlayer killer && !eligible.contains(killer)) {
            eligible.add(killer);
        }
        return eligible;
    }

    private void grantFragments(ServerLevel world, ArrayList<ServerPlayer> eligible) {
        // With no eligible player, a single fragment drops at the mob's position instead.
        if (eligible.isEmpty()) {
            this.spawnAtLocation(
                    new ItemStack(RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL));
            return;
        }

        for (ServerPlayer player : eligible) {
            ItemStack fragment = new ItemStack(RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL);
            // Each eligible player gets one fragment; if the inventory cannot take it, the stack
            // is dropped at the player.
            if (!player.getInventory().add(fragment)) {
                player.drop(fragment, false);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.putInt("Variant", this.entityData.get(VARIANT));
        if (kitAssignment != null) {
            nbt.putByteArray("KitAssignment", kitAssignment);
        }
        if (anchorPos != null) {
            nbt.putLong("AnchorPos", anchorPos.asLong());
        }
        if (challengerUuid != null) {
            nbt.putUUID("Challenger", challengerUuid);
        }
        nbt.putBoolean("Simplified", simplified);
        nbt.putBoolean("EventSpawned", eventSpawned);
        // The delay is written only for event spawns; on load the field keeps its default when the
        // key is absent.
        if (eventSpawned) {
            nbt.putInt("DespawnDelay", despawnDelay);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        if (nbt.contains("Variant")) {
            this.entityData.set(VARIANT, nbt.getInt("Variant"));
        }
        if (nbt.contains("KitAssignment")) {
            // A saved kit replaces the current one and the brain rebuilds from it; a save without
            // a kit gets a fresh randomize.
            kitAssignment = nbt.getByteArray("KitAssignment");
            if (brain instanceof SimulacrumBrain sb) sb.refreshKit();
        } else {
            randomize();
        }
        if (nbt.contains("AnchorPos")) {
            anchorPos = BlockPos.of(nbt.getLong("AnchorPos"));
        }
        if (nbt.contains("Challenger")) {
            challengerUuid = nbt.getUUID("Challenger");
        }
        // Goes through the setter so the brain's kit picks up the loaded flag.
        setSimplified(nbt.getBoolean("Simplified"));
        eventSpawned = nbt.getBoolean("EventSpawned");
        if (nbt.contains("DespawnDelay")) {
            despawnDelay = nbt.getInt("DespawnDelay");
        }
    }
}
