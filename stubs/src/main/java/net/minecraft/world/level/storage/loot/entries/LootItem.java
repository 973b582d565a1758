// Stand-in for Minecraft's LootItem: a weighted loot entry yielding one item.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class LootItem {
    private final Item item;
    private final int weight;

    private LootItem(Item item, int weight) {
        this.item = item;
        this.weight = weight;
    }

    public static Builder<?> lootTableItem(ItemLike item) { return new Builder<>(item.asItem()); }

    public int weight() { return weight; }

    public ItemStack create() { return new ItemStack(item); }

    public static class Builder<T extends Builder<T>> {
        private final Item item;
        private int weight = 1;

        Builder(Item item) { this.item = item; }

        public Builder<T> setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public LootItem build() { return new LootItem(item, weight); }
    }
}
