/*
 * Starts the host on NeoForge and checks that realmwalker/server.json5 is written with the default
 * values and a comment line, and that the loaded config agrees. Whitespace is stripped before
 * matching, so the checks hold whatever indentation or line breaks the writer uses. For the same
 * reason the expected comment text is written without spaces.
 */
package com.midadex.realmwalker.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.TestHost;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.Host;

class ConfigFileTest {
    @Test
    void firstStartWritesTheServerConfigWithItsDefaults() throws Exception {
        TestHost.start(Host.Loader.NEOFORGE, false);
        Path file = TestHost.configDir().resolve("realmwalker/server.json5");
        String text = Files.readString(file).replaceAll("\\s", "");
        assertTrue(text.contains("\"respectAdvancements\":false"), text);
        assertTrue(text.contains("\"advancements\":{\"minecraft:story/mine_diamond\":true}"), text);
        assertTrue(text.contains("\"requireAll\":true"), text);
        assertTrue(text.contains("//Requireeverylistedadvancement"), text);
        assertEquals(false, RealmwalkerConfig.get().respectAdvancements);
    }
}
