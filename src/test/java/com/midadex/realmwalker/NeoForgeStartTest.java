/*
 * Checks that a NeoForge start without the client side runs as a dedicated server, registers the
 * shared content and adds no renderers.
 */
package com.midadex.realmwalker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

import standin.Host;

class NeoForgeStartTest {
    @Test
    void neoForgeServerStartRegistersThroughRegisterEventsAndNoRenderers() {
        // The assertion below ties the false client flag to a DEDICATED_SERVER dist.
        TestHost.start(Host.Loader.NEOFORGE, false);
        assertEquals(Dist.DEDICATED_SERVER, FMLEnvironment.dist);
        TestHost.assertModContentRegistered();
        assertTrue(Host.renderers.isEmpty());
    }
}
