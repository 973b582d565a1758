/*
 * Checks that an edited server config turns on the advancement gate for simulacrum engagement, and
 * how that gate then decides. The server starts once for the whole class, after the config file
 * has been written. Each test gets a freshly spawned simulacrum and asks whether a player may hurt
 * it, interact with it or pass RealmwalkerConfig.mayEngage. Tests change the shared config object
 * returned by RealmwalkerConfig.get, so spawn resets requireAll and the advancement map before
 * every test.
 */
package com.midadex.realmwalker.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

class AdvancementGateTest {
    private static MinecraftServer server;
    private static ServerLevel level;
    private RealmwalkerSimulacrumEntity simulacrum;

    @BeforeAll
    static void startWithAnEditedConfig() throws Exception {
        // The file goes under the host's config directory at realmwalker/server.json5, the path
        // ConfigFileTest finds written on first start. This copy turns the gate on and requires
        // mine_diamond, where the written default has respectAdvancements false.
        Path file = TestHost.configDir().resolve("realmwalker/server.json5");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\n  \"respectAdvancements\": true,\n  \"advancements\": {\"minecraft:story/mine_diamond\": true},\n  \"requireAll\": true\n}\n");
        // Starting only after the write lets the first test assert that respectAdvancements came
        // out true from this file.
        TestHost.start(Host.Loader.FABRIC, false);
        server = Host.createServer();
        level = server.overworld();
    }

    @BeforeEach
    void spawn() {
        // respectAdvancements is not reset because no test changes it; requireAll and the map are,
        // since later tests add, remove or turn them off.
        RealmwalkerConfig config = RealmwalkerConfig.get();
        config.requireAll = true;
        config.advancements.clear();
        config.advancements.put("minecraft:story/mine_diamond", true);
        simulacrum = RealmwalkerEntities.SIMULACRUM.create(level);
        simulacrum.moveTo(0.5, Host.GROUND_Y + 1, 0.5, 0, 0);
        level.addFreshEntity(simulacrum);
    }

    /**
     * With no ids the player has no advancements. Each listed id is granted by awarding its
     * criterion "done", looked up through the server's advancement list.
     */
    private static ServerPlayer player(String... done) {
        ServerPlayer player = Host.addPlayer(level, "P", 2.5, 0.5);
        for (String id : done) player.getAdvancements().award(server.getAdvancements().get(ResourceLocation.parse(id)), "done");
        return player;
    }

    /**
     * A 4-point player attack. The assertion ties hurt's return value to an actual drop in health,
     * so a refused hit must also leave health unchanged.
     */
    private boolean hit(ServerPlayer player) {
        float before = simulacrum.getHealth();
        boolean hurt = simulacrum.hurt(player.damageSources().playerAttack(player), 4);
        assertEquals(hurt, simulacrum.getHealth() < before);
        return hurt;
    }

    @Test
    void theEditedFileTurnsTheGateOnForPlayersWithoutTheAdvancement() {
        assertTrue(RealmwalkerConfig.get().respectAdvancements);
        ServerPlayer player = player();
        assertFalse(hit(player));
        // A refused hit sends exactly one action-bar message, whose text is the intangible message
        // key.
        assertEquals(List.of("message.realmwalker.intangible"), player.actionBarMessages.stream().map(Component::getString).toList());
        assertEquals(InteractionResult.FAIL, simulacrum.interact(player, InteractionHand.MAIN_HAND));

        // Awarding the advancement to the same player object makes the next hit land and
        // interaction return PASS instead of FAIL, so the gate follows the player's current
        // advancements.
        player.getAdvancements().award(server.getAdvancements().get(ResourceLocation.parse("minecraft:story/mine_diamond")), "done");
        assertTrue(hit(player));
        assertEquals(InteractionResult.PASS, simulacrum.interact(player, InteractionHand.MAIN_HAND));
    }

    @Test
    void creativePlayersAlwaysPass() {
        ServerPlayer player = player();
        // Creative mode passes even though the player lacks mine_diamond.
        player.setGameMode(GameType.CREATIVE);
        assertTrue(RealmwalkerConfig.mayEngage(player));
    }

    @Test
    void requireAllDecidesBetweenEveryAndAnyListedAdvancement() {
        // Two entries now, and the player has only enter_the_nether. With requireAll every entry
        // must match, so mine_diamond blocks it. Once requireAll is false, one matching entry is
        // enough and the hit lands.
        RealmwalkerConfig.get().advancements.put("minecraft:story/enter_the_nether", true);
        ServerPlayer player = player("minecraft:story/enter_the_nether");
        assertFalse(RealmwalkerConfig.mayEngage(player));
        RealmwalkerConfig.get().requireAll = false;
        assertTrue(RealmwalkerConfig.mayEngage(player));
        assertTrue(hit(player));
    }

    @Test
    void falseEntriesRequireTheAdvancementNotDoneAndUnknownIdsAreSkipped() {
        RealmwalkerConfig config = RealmwalkerConfig.get();
        config.advancements.clear();
        // An unknown id with true is skipped, not counted as unmet, so a player with nothing
        // passes. A false entry demands that the advancement is not done, so a player who has
        // mine_stone is refused. Once that entry is removed, only the skipped id is left and the
        // player passes again.
        config.advancements.put("minecraft:story/no_such_advancement", true);
        config.advancements.put("minecraft:story/mine_stone", false);
        assertTrue(RealmwalkerConfig.mayEngage(player()));
        assertFalse(RealmwalkerConfig.mayEngage(player("minecraft:story/mine_stone")));
        config.advancements.remove("minecraft:story/mine_stone");
        assertTrue(RealmwalkerConfig.mayEngage(player()));
    }
}
