/*
 * Loads the host's loot tables and rolls each one 20,000 times from a fixed seed. This checks that
 * the artifact pool appears only in the listed tables and drops at its stated chance.
 */
package com.midadex.realmwalker.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.realmwalker.TestHost;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.Host;

class LootTest {
    static {
        TestHost.start(Host.Loader.FABRIC, false);
    }

    @ParameterizedTest
    @CsvSource({
            "minecraft:archaeology/desert_pyramid, 0.12",
            "minecraft:archaeology/trail_ruins_rare, 0.12",
            "minecraft:chests/buried_treasure, 0.2",
            "minecraft:chests/ancient_city, 0.2",
            "minecraft:chests/desert_pyramid, 0.12",
            "minecraft:chests/abandoned_mineshaft, 0.12",
            "minecraft:chests/simple_dungeon, 0",
            "realmwalker:entities/simulacrum, 0",
            "realmwalker:entities/realmwalker_boss, 0",
    })
    void artifactPoolRollsAtItsChanceOnlyInTheNamedTables(String table, double chance) {
        LootTable loot = Host.lootTable(ResourceLocation.parse(table));
        // A positive chance expects exactly one pool and zero expects none, so these tables hold
        // no pool besides the added one.
        assertEquals(chance > 0 ? 1 : 0, loot.getPools().size());
        RandomSource random = RandomSource.create(42);
        int rolls = 20000;
        int artifacts = 0;
        for (int i = 0; i < rolls; i++) {
            List<ItemStack> items = loot.getRandomItems(random);
            artifacts += (int) items.stream().filter(s -> s.is(RealmwalkerItems.RESONANT_ARTIFACT)).count();
            // Every stack dropped must be the artifact.
            assertEquals(items.size(), items.stream().filter(s -> s.is(RealmwalkerItems.RESONANT_ARTIFACT)).count());
        }
        // This counts stacks, not items; with a 0.01 margin, a 0.12 table passes with 2,200 to
        // 2,600 artifact stacks.
        assertEquals(chance, artifacts / (double) rolls, 0.01);
    }
}
