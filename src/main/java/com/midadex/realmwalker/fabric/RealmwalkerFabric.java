/*
 * Fabric entry point that, on mod load, hands off to Realmwalker: config is loaded first, then
 * effects, entities, items and features are registered, then general init runs.
 */
package com.midadex.realmwalker.fabric;

import com.midadex.realmwalker.Realmwalker;

import net.fabricmc.api.ModInitializer;

public final class RealmwalkerFabric implements ModInitializer {
    @Override
    public void onInitialize() {
    Realmwalker.initConfig();
    Realmwalker.registerEffects();
    Realmwalker.registerEntities();
    Realmwalker.registerItems();
    Realmwalker.registerFeatures();
    Realmwalker.init();

    }
}
