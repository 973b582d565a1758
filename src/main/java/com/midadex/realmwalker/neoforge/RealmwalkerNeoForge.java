/*
 * NeoForge entry point: the constructor receives the mod event bus, initializes config, hooks
 * registry registration, runs shared init and, on the client distribution only, client init.
 */
package com.midadex.realmwalker.neoforge;

import com.midadex.realmwalker.Realmwalker;

import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("realmwalker")
public final class RealmwalkerNeoForge {
    public static final String LOADER_MOD_ID = "realmwalker";

    public RealmwalkerNeoForge(IEventBus modBus) {
        Realmwalker.initConfig();
        modBus.addListener(RealmwalkerNeoForge::onRegister);

        Realmwalker.init();

        if (FMLEnvironment.dist == Dist.CLIENT) {
            RealmwalkerNeoForgeClient.init();
        }
    }

    private static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry, and each register call runs its lambda only for
        // the named registry, so each shared register method runs during its own registry's event.
        event.register(Registries.MOB_EFFECT, helper -> Realmwalker.registerEffects());
        event.register(Registries.ENTITY_TYPE, helper -> Realmwalker.registerEntities());
        event.register(Registries.FEATURE, helper -> Realmwalker.registerFeatures());
        event.register(Registries.ITEM, helper -> Realmwalker.registerItems());
    }
}
