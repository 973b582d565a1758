/*
 * Shared setup for the tests. It prepares a temporary config folder, installs the requested mods
 * and starts the mod on Host for a given loader and side. It then offers helpers to create a
 * server, spawn a simulacrum and assert the registered content. start() calls configDir() before
 * Host.start, so the standin.configDir property is already set when the mod starts. The folder is
 * cached in a static field, so every start in one JVM shares it, and config files written by an
 * earlier start are still there for later ones.
 */
package com.midadex.realmwalker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.effect.RealmwalkerEffects;
import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;
import com.midadex.realmwalker.item.RealmwalkerItems;
import com.midadex.realmwalker.worldgen.ShrineFeature;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;

import standin.Host;

/** Starts the mod on the stand-in host once per test JVM, with a config folder of its own. */
public final class TestHost {
    /**
     * Null until the first configDir() call. After that it holds the same temporary directory for
     * the rest of the JVM.
     */
    private static Path configDir;

    private TestHost() {}

    public static Path configDir() {
        // The directory and the system property are each set only on the first call. Later calls
        // return the cached path unchanged.
        if (configDir == null) {
            try {
                configDir = Files.createTempDirectory("realmwalker-config");
            } catch (IOException e) {
                // Rethrown unchecked, so callers such as test setup methods need not declare
                // IOException.
                throw new UncheckedIOException(e);
            }
            System.setProperty("standin.configDir", configDir.toString());
        }
        return configDir;
    }

    public static void start(Host.Loader loader, boolean client, String... installedMods) {
        configDir();
        // Each id is installed before Host.start so that it is present when the mod starts. For
        // example, passing spell_engine is what brings in the Spell Engine weapons in the other
        // tests.
        for (String mod : installedMods) Host.install(mod);
        Host.start(loader, client);
    }

    /** Starts the mod as a server and creates a stand-in server with flat levels. */
    public static MinecraftServer startServer(Host.Loader loader) {
        start(loader, false);
        return Host.createServer();
    }

    /** A freshly rolled simulacrum standing on the ground at x, z. */
    public static RealmwalkerSimulacrumEntity spawnSimulacrum(ServerLevel level, double x, double z) {
        RealmwalkerSimulacrumEntity simulacrum = RealmwalkerEntities.SIMULACRUM.create(level);
        // Y is one above Host.GROUND_Y so the entity stands on the ground. randomize() runs before
        // addFreshEntity, so the entity enters the level already rolled.
        simulacrum.moveTo(x, Host.GROUND_Y + 1, z, 0, 0);
        simulacrum.randomize();
        level.addFreshEntity(simulacrum);
        return simulacrum;
    }

    public static ResourceLocation id(String path) {
        return Realmwalker.id(path);
    }

    /** What either loader's start must leave registered. */
    public static void assertModContentRegistered() {
        // Each lookup by id must return the same object the mod holds in its static fields. This
        // proves each entry was registered under that exact name.
        assertEquals(RealmwalkerEffects.STABILIZED.value(), BuiltInRegistries.MOB_EFFECT.get(id("stabilized")));
        assertEquals(RealmwalkerEntities.SIMULACRUM, BuiltInRegistries.ENTITY_TYPE.get(id("simulacrum")));
        assertEquals(RealmwalkerEntities.REALMWALKER_BOSS, BuiltInRegistries.ENTITY_TYPE.get(id("realmwalker_boss")));
        assertEquals(RealmwalkerEntities.BOLT, BuiltInRegistries.ENTITY_TYPE.get(id("bolt")));
        assertEquals(RealmwalkerEntities.SWORD_WAVE, BuiltInRegistries.ENTITY_TYPE.get(id("sword_wave")));
        AttributeSupplier simulacrum = DefaultAttributes.getSupplier(RealmwalkerEntities.SIMULACRUM);
        assertEquals(80.0, simulacrum.getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(6.0, simulacrum.getBaseValue(Attributes.ATTACK_DAMAGE));
        AttributeSupplier boss = DefaultAttributes.getSupplier(RealmwalkerEntities.REALMWALKER_BOSS);
        assertEquals(400.0, boss.getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(12.0, boss.getBaseValue(Attributes.ATTACK_DAMAGE));
        List<String> items = List.of("resonant_artifact", "fragment_of_the_unoriginal", "mask_of_the_first_echo",
                "masterwork_diamond", "simulacrum_spawn_egg", "realmwalker_spawn_egg");
        items.forEach(item -> assertTrue(BuiltInRegistries.ITEM.containsKey(id(item)), item));
        // Maps the creative tab's display items, in order, to their registry path names.
        List<String> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(RealmwalkerItems.GROUP_KEY).getDisplayItems().stream()
                .map(ItemStack::getItem).map(i -> BuiltInRegistries.ITEM.getKey(i).getPath()).toList();
        // Only the first six tab entries must match the list, in order. Later entries, such as
        // Spell Engine weapons when that mod is installed, are not checked here.
        assertEquals(items, tab.subList(0, 6));
        assertInstanceOf(ShrineFeature.class, BuiltInRegistries.FEATURE.get(id("shrine")));
    }
}
