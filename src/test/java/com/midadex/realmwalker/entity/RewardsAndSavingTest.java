/*
 * Covers fragment rewards when a simulacrum dies, and save and load round trips for the
 * simulacrum, bolt and sword wave, on one shared Fabric server. Rewards are read from player
 * inventories or from item entities near the body. reload writes an entity with saveWithoutId and
 * loads that tag into a new entity of the same type that is never added to the level. Each saved
 * field is then compared on the copy, or read back from the copy's own save.
 */
package com.midadex.realmwalker.entity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;
import com.midadex.realmwalker.entity.brain.kit.MoveType;
import com.midadex.realmwalker.entity.projectile.RealmwalkerBoltEntity;
import com.midadex.realmwalker.entity.projectile.SwordWaveEntity;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;
import com.midadex.realmwalker.item.RealmwalkerItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class RewardsAndSavingTest {
    private static MinecraftServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        server = TestHost.startServer(Host.Loader.FABRIC);
        level = server.overworld();
    }

    private static int fragments(ServerPlayer player) {
        return player.getInventory().countItem(RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL);
    }

    @Test
    void killerAndChallengerEachGetOneFragment() {
        ServerPlayer killer = Host.addPlayer(level, "Killer", 10.5, 0.5);
        ServerPlayer challenger = Host.addPlayer(level, "Challenger", 12.5, 0.5);
        // The killer and the challenger are different players, and each gets exactly one fragment.
        RealmwalkerSimulacrumEntity simulacrum = TestHost.spawnSimulacrum(level, 11.5, 2.5);
        simulacrum.setChallengerUuid(challenger.getUUID());
        simulacrum.hurt(killer.damageSources().playerAttack(killer), 1000);
        assertEquals(1, fragments(killer));
        assertEquals(1, fragments(challenger));

        // When the killer is also the challenger, it gets one more fragment, not two, making 2 in
        // all.
        RealmwalkerSimulacrumEntity own = TestHost.spawnSimulacrum(level, 11.5, 4.5);
        own.setChallengerUuid(killer.getUUID());
        own.hurt(killer.damageSources().playerAttack(killer), 1000);
        assertEquals(2, fragments(killer));
    }

    @Test
    void withNoEligiblePlayerOneFragmentDropsAtTheBody() {
        RealmwalkerSimulacrumEntity simulacrum = TestHost.spawnSimulacrum(level, -20.5, 0.5);
        // Generic damage and no challenger leave no player to reward. Exactly one item entity with
        // one fragment lands within 1 block of the body.
        simulacrum.hurt(level.damageSources().generic(), 1000);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, simulacrum.getBoundingBox().inflate(1), e -> true);
        assertEquals(1, drops.size());
        assertEquals(1, drops.get(0).getItem().getCount());
        assertEquals(RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL, drops.get(0).getItem().getItem());
    }

    private static <T extends Entity> T reload(T entity, EntityType<T> type) {
        T copy = type.create(level);
        copy.load(entity.saveWithoutId(new CompoundTag()));
        return copy;
    }

    @Test
    void simulacrumStateSurvivesSaveAndLoad() {
        RealmwalkerSimulacrumEntity simulacrum = TestHost.spawnSimulacrum(level, 30.5, 0.5);
        // Every saved field gets a non-default value: DEEP, a kit using all four realm bytes, an
        // anchor, a challenger, event spawning with delay 1234, and simplified.
        simulacrum.setVariant(RealmwalkerVariant.DEEP);
        byte[] kit = {0, 1, 2, 3, 3, 2, 1, 0};
        System.arraycopy(kit, 0, simulacrum.getKitAssignment(), 0, kit.length);
        simulacrum.setAnchorPos(new BlockPos(30, 63, 0));
        ServerPlayer challenger = Host.addPlayer(level, "Saver", 35.5, 0.5);
        simulacrum.setChallengerUuid(challenger.getUUID());
        simulacrum.markEventSpawned(1234);
        simulacrum.setSimplified(true);

        RealmwalkerSimulacrumEntity copy = reload(simulacrum, RealmwalkerEntities.SIMULACRUM);
        assertEquals(RealmwalkerVariant.DEEP, copy.getVariant());
        assertArrayEquals(kit, copy.getKitAssignment());
        assertEquals(new BlockPos(30, 63, 0), copy.getAnchorPos());
        assertEquals(challenger.getUUID(), copy.getChallengerUuid());
        assertEquals(true, copy.isEventSpawned());
        // The despawn delay is checked through the DespawnDelay entry of a fresh save of the copy.
        assertEquals(1234, copy.saveWithoutId(new CompoundTag()).getInt("DespawnDelay"));
        // Each move's byte names its realm kit: 0 Overworld, 1 Nether, 2 End, 3 Deep (told apart by cooldowns).
        SimulacrumBrain brain = (SimulacrumBrain) copy.brain;
        assertEquals(true, brain.kit().isSimplified());
        // Cooldowns are listed in MoveType declaration order. Each one depends on that move's
        // realm byte, so a kit array loaded wrong changes the list.
        assertEquals(List.of(36, 70, 55, 260, 130, 85, 140, 200),
                List.of(MoveType.values()).stream().map(type -> brain.kit().spec(type).cooldown()).toList());

        CompoundTag noKit = simulacrum.saveWithoutId(new CompoundTag());
        // A tag holding only Variant still loads into a kit assignment with one entry per
        // MoveType, so missing kit data is filled in rather than left null.
        CompoundTag stripped = new CompoundTag();
        stripped.putInt("Variant", noKit.getInt("Variant"));
        RealmwalkerSimulacrumEntity rolled = RealmwalkerEntities.SIMULACRUM.create(level);
        rolled.load(stripped);
        assertNotNull(rolled.getKitAssignment());
        assertEquals(MoveType.values().length, rolled.getKitAssignment().length);
    }

    @Test
    void projectileStateSurvivesSaveAndLoad() {
        RealmwalkerSimulacrumEntity owner = TestHost.spawnSimulacrum(level, 50.5, 0.5);
        ServerPlayer target = Host.addPlayer(level, "Target", 55.5, 0.5);
        // A NETHER bolt with damage 7.5 and a homing target. Saving the reloaded copy must keep
        // the variant as its ordinal, the damage and the target's UUID.
        RealmwalkerBoltEntity bolt = new RealmwalkerBoltEntity(level, owner, RealmwalkerVariant.NETHER, 7.5F);
        bolt.setHomingTarget(target);
        CompoundTag boltTag = reload(bolt, RealmwalkerEntities.BOLT).saveWithoutId(new CompoundTag());
        assertEquals(RealmwalkerVariant.NETHER.ordinal(), boltTag.getInt("Variant"));
        assertEquals(7.5F, boltTag.getFloat("Damage"));
        assertEquals(target.getUUID(), boltTag.getUUID("HomingTarget"));

        // The wave is added and ticked 3 times, so its saved TicksAlive reads 3. Scale 2, finisher
        // true and END must survive the reload.
        SwordWaveEntity wave = new SwordWaveEntity(level, owner, RealmwalkerVariant.END, 9F, 2F, true);
        wave.aimAt(target);
        level.addFreshEntity(wave);
        Host.tick(server, 3);
        SwordWaveEntity copy = reload(wave, RealmwalkerEntities.SWORD_WAVE);
        assertEquals(2F, copy.getScale());
        assertEquals(true, copy.isFinisher());
        assertEquals(RealmwalkerVariant.END, copy.getVariant());
        assertEquals(3, copy.saveWithoutId(new CompoundTag()).getInt("TicksAlive"));
    }
}
