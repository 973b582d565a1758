// Stand-in for Minecraft's LootItem: a loot entry yielding one item.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class LootItem {
    private final Item item;

    private LootItem(Item item) { this.item = item; }

    public static Builder<?> lootTableItem(ItemLike item) { return new Builder<>(item.asItem()); }

    public ItemStack create() { return new ItemStack(item); }

    public static class Builder<T extends Builder<T>> {
        private final Item item;

        Builder(Item item) { this.item = item; }

        public LootItem build() { return new LootItem(item); }
    }
}
