// Stand-in for Minecraft's LootTable: pools that each roll their entries.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools;

    public LootTable(List<LootPool> pools) { this.pools = List.copyOf(pools); }

    public List<LootPool> getPools() { return pools; }

    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        pools.forEach(pool -> pool.addRandomItems(out, random));
        return out;
    }
}
