/*
 * Runs the night spawn roll end to end on a fresh Fabric server with one creative player at the
 * origin. A full roll period with mob spawning off, and one by day, each spawn nothing. At night,
 * a seed forced to pass the roll yields one event simulacrum 23 to 49 blocks away. After the
 * despawn delay that idle one is removed, while a second one targeting the player stays.
 */
package com.midadex.realmwalker.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.TestHost;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import standin.Host;

class NightSpawnTest {
    /**
     * 20 × 60 × 20 = 24000 ticks per roll period.
     */
    private static final int SPAWN_PERIOD = 20 * 60 * 20;
    /**
     * 20 × 60 × 5 = 6000 ticks.
     */
    private static final int DESPAWN_DELAY = 20 * 60 * 5;

    @Test
    void nightRollSpawnsAnEventSimulacrumThatFadesOnlyWhileIdle() {
        TestHost.start(Host.Loader.FABRIC, false);
        MinecraftServer server = Host.createServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = Host.addPlayer(level, "Steve", 0.5, 0.5);
        player.setGameMode(GameType.CREATIVE);

        server.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(false, server);
        // Time 14000 is night, so this period fails only because mob spawning is off.
        level.setDayTime(14000);
        Host.tick(server, SPAWN_PERIOD);
        assertEquals(List.of(), simulacra(level));

        server.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(true, server);
        level.setDayTime(0);
        Host.tick(server, SPAWN_PERIOD);
        assertEquals(List.of(), simulacra(level));

        level.setDayTime(14000);
        // The seed is set just before the tick that rolls, so the roll draws from it.
        Host.tick(server, SPAWN_PERIOD - 1);
        level.getRandom().setSeed(passingSeed());
        Host.tick(server, 1);
        List<RealmwalkerSimulacrumEntity> spawned = simulacra(level);
        assertEquals(1, spawned.size());
        RealmwalkerSimulacrumEntity idle = spawned.get(0);
        assertTrue(idle.isEventSpawned());
        double distance = Math.hypot(idle.getX() - player.getX(), idle.getZ() - player.getZ());
        assertTrue(distance >= 23 && distance <= 49, "distance " + distance);

        // This second one is marked with the same delay and made to target the player before it is
        // added.
        RealmwalkerSimulacrumEntity engaged = RealmwalkerEntities.SIMULACRUM.create(level);
        engaged.moveTo(-30.5, Host.GROUND_Y + 1, 0.5, 0, 0);
        engaged.markEventSpawned(DESPAWN_DELAY);
        engaged.setTarget(player);
        level.addFreshEntity(engaged);

        // The idle one survives 5998 ticks and is gone within 4 more, while the one with a target
        // remains.
        Host.tick(server, DESPAWN_DELAY - 2);
        assertFalse(idle.isRemoved());
        Host.tick(server, 4);
        assertTrue(idle.isRemoved());
        assertFalse(engaged.isRemoved());
    }

    // The roll passes when nextInt(100) is at most the chance, 50 on the first night roll.
    private static long passingSeed() {
        // Tries seeds upward from 0 and returns the first whose first nextInt(100) is at most 50.
        long seed = 0;
        while (RandomSource.create(seed).nextInt(100) > 50) seed++;
        return seed;
    }

    private static List<RealmwalkerSimulacrumEntity> simulacra(ServerLevel level) {
        return level.getAllEntities().stream().filter(e -> e instanceof RealmwalkerSimulacrumEntity)
                .map(e -> (RealmwalkerSimulacrumEntity) e).toList();
    }
}
