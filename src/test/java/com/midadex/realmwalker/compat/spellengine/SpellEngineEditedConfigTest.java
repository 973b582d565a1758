/*
 * Checks that a hand-edited equipment.json is used on the next start with Spell Engine present.
 * The edited tenspeed_saber damage must apply, and a weapon missing from the file must keep its
 * default. The file must then be written back with all nine weapon entries, with the edit kept.
 */
package com.midadex.realmwalker.compat.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.realmwalker.TestHost;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

import org.junit.jupiter.api.Test;

import standin.Host;

class SpellEngineEditedConfigTest {
    @Test
    void anEditedDamageIsTheOneTheNextStartUses() throws Exception {
        Path file = TestHost.configDir().resolve("realmwalker/equipment.json");
        Files.createDirectories(file.getParent());
        // Only one weapon is listed here, so ambrose_hook is expected to fall back to its default
        // of 5.0.
        Files.writeString(file, "{\"weapons\": {\"tenspeed_saber\": {\"attack_damage\": 11.5, \"attack_speed\": -2.4}}}");
        TestHost.start(Host.Loader.NEOFORGE, false, "spell_engine");
        assertEquals(11.5, attackDamage("tenspeed_saber"));
        assertEquals(5.0, attackDamage("ambrose_hook"));
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("weapons");
        assertEquals(9, saved.size());
        assertEquals(11.5, saved.getAsJsonObject("tenspeed_saber").get("attack_damage").getAsDouble());
    }

    private static double attackDamage(String name) {
        // Sums every attack-damage modifier on the item's default attributes, so a weapon with
        // several modifiers reports their total.
        return BuiltInRegistries.ITEM.get(TestHost.id(name)).getDefaultAttributeModifiers().modifiers().stream()
                .filter(e -> e.attribute() == Attributes.ATTACK_DAMAGE).mapToDouble(e -> e.modifier().amount()).sum();
    }
}
