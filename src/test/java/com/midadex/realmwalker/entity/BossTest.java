/*
 * Runs the boss fight on one shared NeoForge server. Using the mask summons the boss next to the
 * player. Damage thresholds then drive phase changes, seen through chat lines, spawned simplified
 * copies, effects and the kit's cooldown scalar. tickKeepingAlive lets the fight run for hundreds
 * of ticks: each tick the player is healed and pinned at the origin, and the damage kinds that
 * landed are recorded. The second test kills a boss outright and times its drawn-out death and
 * experience payout, tick by tick.
 */
package com.midadex.realmwalker.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;
import com.midadex.realmwalker.entity.projectile.RealmwalkerBoltEntity;
import com.midadex.realmwalker.item.RealmwalkerItems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.Host;

class BossTest {
    private static MinecraftServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        server = TestHost.startServer(Host.Loader.NEOFORGE);
        level = server.overworld();
    }

    /**
     * Healing before each tick means any health below max afterwards came from that tick alone.
     * Damage dealt directly by a bolt is recorded as "bolt"; anything else is recorded by its
     * damage type name, such as "indirect_magic".
     */
    private static void tickKeepingAlive(ServerPlayer player, int ticks, Set<String> hurtBy) {
        for (int t = 0; t < ticks; t++) {
            player.setHealth(player.getMaxHealth());
            player.teleportTo(0.5, Host.GROUND_Y + 1, 0.5);
            Host.tick(server, 1);
            DamageSource source = player.getLastDamageSource();
            if (player.getHealth() < player.getMaxHealth() && source != null) {
                hurtBy.add(source.getDirectEntity() instanceof RealmwalkerBoltEntity ? "bolt" : source.type());
            }
        }
    }

    @Test
    void bossSwarmsAtTwoThirdsAndUnbindsAtOneThird() {
        ServerPlayer player = Host.addPlayer(level, "Challenger", 0.5, 0.5);
        // Seeding the level random before the summon makes this run repeatable.
        level.getRandom().setSeed(3);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(RealmwalkerItems.MASK_OF_THE_FIRST_ECHO));
        player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND);
        // The boss must be within 5 blocks of the player; get(0) fails the test if none was
        // summoned.
        RealmwalkerBossEntity boss = level.getEntitiesOfClass(RealmwalkerBossEntity.class, player.getBoundingBox().inflate(5), e -> true).get(0);
        Set<String> hurtBy = new HashSet<>();
        tickKeepingAlive(player, 10, hurtBy);

        // Losing 35% of max health leaves 65%, below two thirds. Within three ticks the boss must
        // say one line, spawn three simplified copies at 40% health tied to this challenger, and
        // gain resistance and invisibility.
        boss.hurt(player.damageSources().playerAttack(player), boss.getMaxHealth() * 0.35F);
        tickKeepingAlive(player, 3, hurtBy);
        List<String> said = player.chatMessages.stream().map(Component::getString).toList();
        assertEquals(List.of("The First Echo: \"Must I do everything myself!?\""), said);
        // The boss is itself a simulacrum entity, so the filter keeps it out of the copy list.
        List<RealmwalkerSimulacrumEntity> copies = level.getEntitiesOfClass(RealmwalkerSimulacrumEntity.class,
                boss.getBoundingBox().inflate(8), e -> !(e instanceof RealmwalkerBossEntity));
        assertEquals(3, copies.size());
        for (RealmwalkerSimulacrumEntity copy : copies) {
            assertTrue(copy.isSimplified());
            assertEquals(copy.getMaxHealth() * 0.4F, copy.getHealth());
            assertEquals(player.getUUID(), copy.getChallengerUuid());
        }
        assertTrue(boss.hasEffect(MobEffects.DAMAGE_RESISTANCE) && boss.hasEffect(MobEffects.INVISIBILITY));
        float shielded = boss.getHealth();
        // While shielded, a 50-point hit leaves health exactly unchanged.
        boss.hurt(player.damageSources().playerAttack(player), 50);
        assertEquals(shielded, boss.getHealth());

        // Health is set directly because the shield makes hits do nothing. At 30%, below one
        // third, the second line arrives at index 1, both effects go and the kit cooldown scalar
        // becomes 0.6.
        boss.setHealth(boss.getMaxHealth() * 0.3F);
        tickKeepingAlive(player, 3, hurtBy);
        assertEquals("The First Echo: \"Behold: the machine at maximum efficiency!\"", player.chatMessages.get(1).getString());
        assertFalse(boss.hasEffect(MobEffects.DAMAGE_RESISTANCE) || boss.hasEffect(MobEffects.INVISIBILITY));
        assertEquals(0.6F, ((SimulacrumBrain) boss.brain).kit().cooldownScalar());

        // With the copies gone, 400 more ticks must show both bolt hits and indirect magic damage
        // on the player.
        copies.forEach(copy -> copy.discard());
        hurtBy.clear();
        tickKeepingAlive(player, 400, hurtBy);
        assertTrue(hurtBy.containsAll(Set.of("bolt", "indirect_magic")), hurtBy.toString());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void killedBossPaysItsExperienceOverADrawnOutDeathOnlyWithMobLoot(boolean doMobLoot) {
        server.getGameRules().getRule(GameRules.RULE_DOMOBLOOT).set(doMobLoot, server);
        RealmwalkerBossEntity boss = RealmwalkerEntities.REALMWALKER_BOSS.create(level);
        boss.moveTo(doMobLoot ? 200.5 : 260.5, Host.GROUND_Y + 1, 0.5, 0, 0);
        level.addFreshEntity(boss);
        // 10000 generic damage kills the boss at once. With mob loot, orbs worth 111 are out by
        // tick 47. No explosion emitters show by tick 79, twenty by tick 99 with the boss still
        // present and under 1395 paid, and at tick 100 it is removed with 1395 in total. Without
        // mob loot every count of experience is 0.
        boss.hurt(level.damageSources().generic(), 10000);
        Host.tick(server, 47);
        int early = experience(boss);
        Host.tick(server, 32);
        assertEquals(0, explosions(boss));
        Host.tick(server, 20);
        assertEquals(20, explosions(boss));
        assertFalse(boss.isRemoved());
        assertTrue(experience(boss) < 1395);
        Host.tick(server, 1);
        assertTrue(boss.isRemoved());
        assertEquals(doMobLoot ? 1395 : 0, experience(boss));
        assertEquals(doMobLoot ? 111 : 0, early);
    }

    /**
     * Counts only the explosion-emitter particles within 4 blocks of the boss on x.
     */
    private static long explosions(RealmwalkerBossEntity boss) {
        return level.particles.stream().filter(p -> p.type() == ParticleTypes.EXPLOSION_EMITTER && Math.abs(p.x() - boss.getX()) < 4).count();
    }

    /**
     * Sums the values of orbs within 2 blocks of the boss's box.
     */
    private static int experience(RealmwalkerBossEntity boss) {
        return level.getEntitiesOfClass(ExperienceOrb.class, boss.getBoundingBox().inflate(2), e -> true).stream()
                .mapToInt(ExperienceOrb::getValue).sum();
    }
}
