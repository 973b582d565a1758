/*
 * Checks that a Fabric server start without Spell Engine registers the shared content. It must
 * register no renderers and neither tenspeed_saber nor emil_pursuit.
 */
package com.midadex.realmwalker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;

class FabricStartTest {
    @Test
    void fabricStartRegistersTheModWithoutSpellEngineWeapons() {
        // No mod ids follow the false client flag, so Spell Engine is not installed.
        TestHost.start(Host.Loader.FABRIC, false);
        TestHost.assertModContentRegistered();
        assertTrue(Host.renderers.isEmpty());
        assertFalse(BuiltInRegistries.ITEM.containsKey(TestHost.id("tenspeed_saber")));
        assertFalse(BuiltInRegistries.ITEM.containsKey(TestHost.id("emil_pursuit")));
    }
}
