/*
 * Fabric client entry point, which on client startup only hands control to RealmwalkerClient.init.
 */
package com.midadex.realmwalker.fabric;

import com.midadex.realmwalker.RealmwalkerClient;

import net.fabricmc.api.ClientModInitializer;

public final class RealmwalkerFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        RealmwalkerClient.init();
    }
}
