/*
 * Holds the mod id and logger and exposes static startup steps that each forward to a subsystem.
 * The steps cover config, effects, entities, items with spawn eggs and compat hooks, and world
 * features. A final init injects biomes, starts night spawning and logs that setup is done.
 */
package com.midadex.realmwalker;

import com.midadex.realmwalker.compat.RealmwalkerCompat;
import com.midadex.realmwalker.config.RealmwalkerConfig;
import com.midadex.realmwalker.effect.RealmwalkerEffects;
import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.SimulacrumNightSpawnManager;
import com.midadex.realmwalker.item.RealmwalkerItems;
import com.midadex.realmwalker.worldgen.RealmwalkerWorldgen;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common initialization and registration entrypoints.
 */
public final class Realmwalker {
    public static final String MOD_ID = "realmwalker";
    public static final Logger  LOGGER  = LoggerFactory.getLogger(MOD_ID);

    private Realmwalker() {}

    /**
     * Builds a resource location in the realmwalker namespace, so id("foo") names realmwalker:foo.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public static void initConfig() {
        RealmwalkerConfig.register();
    }
    public static void registerEffects() {
        RealmwalkerEffects.register();
    }
    public static void registerEntities() {
        RealmwalkerEntities.register();
    }
    public static void registerItems() {
        // Spawn eggs are registered first and the remaining items next; compat setup runs only
        // after both.
        RealmwalkerEntities.registerSpawnEggs();
        RealmwalkerItems.register();
        RealmwalkerCompat.init();
    }

    public static void registerFeatures() {
        RealmwalkerWorldgen.register();

    }


    public static void init() {
        RealmwalkerWorldgen.injectBiomes();
        SimulacrumNightSpawnManager.register();
        LOGGER.info("Realmwalker initialized.");
    }
}
