/*
 * Boss variant of the simulacrum with its own attributes, goals and a 100-tick death sequence. Its
 * base XP reward is zero; instead tickDeath spawns explosion particles over the last 20 ticks,
 * drops XP orbs at intervals after tick 40 while mob loot is on, and then tops the total up to
 * BOSS_XP before removing the entity. Combat decisions go through a dedicated brain, which a goal
 * runs at priority 2.
 */
package com.midadex.realmwalker.entity;

import com.midadex.realmwalker.entity.brain.MobBrainGoal;
import com.midadex.realmwalker.entity.brain.impl.RealmwalkerBossBrain;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/**
 * Full-size Realmwalker with boss stats and its own brain. Pays out its
 * experience gradually over a long death animation.
 */
public class RealmwalkerBossEntity extends RealmwalkerSimulacrumEntity {

    /** Ticks the death countdown lasts. */
    private static final int DEATH_TICKS = 100;
    /** Tick after which kill-XP payout starts. */
    private static final int XP_PAYOUT_START = 40;
    /** Total XP paid out over the death animation. */
    private static final int BOSS_XP = 1395;

    /**
     * Running total of orb XP already awarded, so the final payout can top up to exactly BOSS_XP.
     */
    private int xpPaidOut = 0;

    public RealmwalkerBossEntity(EntityType<? extends RealmwalkerBossEntity> type, Level world) {
        super(type, world);
    }

    /** Mute the base-class instant XP — we pay out the full amount drip-feed during the death anim. */
    @Override
    protected int getBaseExperienceReward() {
        return 0;
    }

    @Override
    protected void tickDeath() {
        // This replaces the inherited death tick, so deathTime alone drives every stage below.
        deathTime++;
        // On the client only the counter advances; particles, XP and removal happen on the server.
        if (!(this.level() instanceof ServerLevel world)) return;
        boolean doLoot = world.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT);

        // Ticks 80 through 100 inclusive spawn one emitter per tick, offset up to 3 blocks
        // horizontally and 1.5 vertically around a point 1.5 above the feet.
        if (deathTime >= DEATH_TICKS - 20 && deathTime <= DEATH_TICKS) {
            var r = this.getRandom();
            world.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER,
                this.getX() + (r.nextFloat() - 0.5f) * 6,
                this.getY() + 1.5 + (r.nextFloat() - 0.5f) * 3,
                this.getZ() + (r.nextFloat() - 0.5f) * 6,
                1, 0, 0, 0, 0);
        }

        // After tick 40, drop a small orb of XP every 5 ticks until tick 100.
        if (doLoot && deathTime > XP_PAYOUT_START && deathTime % 5 == 0 && deathTime < DEATH_TICKS) {
            // 1395 / 12.5 = 111.6, floored to 111. The orbs fall on ticks 45, 50 and so on up to
            // 95, which makes 11 orbs and 1221 XP.
            int orbXp = net.minecraft.util.Mth.floor(BOSS_XP / 12.5f);
            net.minecraft.world.entity.ExperienceOrb
                .award(world, this.position(), orbXp);
            xpPaidOut += orbXp;
        }

        // The isRemoved check keeps the final payout and removal from running a second time.
        if (deathTime >= DEATH_TICKS && !this.isRemoved()) {
            if (doLoot) {
                // Pay out whatever is left so the total reaches BOSS_XP.
                int remainder = Math.max(0, BOSS_XP - xpPaidOut);
                net.minecraft.world.entity.ExperienceOrb
                    .award(world, this.position(), remainder);
            }
            // Entity event 60 is the living-entity death event, which clients show as the poof
            // particles.
            world.broadcastEntityEvent(this, (byte) 60); // POOF particle burst
            this.remove(net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        }
    }

    /**
     * Starts from the standard mob attributes; RealmwalkerEntities registers this set for
     * REALMWALKER_BOSS.
     */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createBossAttributes() {
        return net.minecraft.world.entity.PathfinderMob.createMobAttributes()
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH, 400.0)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE, 12.0)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED, 0.30)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE, 48.0)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    public boolean isPersistenceRequired() {
        // Keeps the boss from despawning naturally.
        return true;
    }

    @Override
    protected void registerGoals() {
        // The brain has to exist before MobBrainGoal wraps it on the next lines.
        this.brain = new RealmwalkerBossBrain(this);
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MobBrainGoal(this, this.brain));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true argument makes the target goal require line of sight to the player.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}
