// Stand-in for Spell Engine's LootConfig: loot pools to inject, by loot table id, and their injection.
package net.spell_engine.rpg_series.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public class LootConfig {
    public LinkedHashMap<String, Pool> injectors = new LinkedHashMap<>();

    // When a loot table loads, its injector adds a pool; a #tag entry stands for each of the tag's items, at its weight.
    public void inject(ResourceLocation table, Consumer<LootPool> pools) {
        Pool pool = injectors.get(table.toString());
        if (pool == null) return;
        // bonus_rolls and each entry's enchant flag are ignored here; Spell Engine applies both.
        LootPool.Builder builder = LootPool.lootPool().setRolls(ConstantValue.exactly(pool.rolls));
        for (Entry entry : pool.entries) {
            List<Item> items = entry.id().startsWith("#")
                    ? BuiltInRegistries.ITEM.tag(TagKey.create(Registries.ITEM, ResourceLocation.parse(entry.id().substring(1))))
                    : List.of(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.id())));
            items.forEach(item -> builder.add(LootItem.lootTableItem(item).setWeight(entry.weight())));
        }
        pools.accept(builder.build());
    }

    public static class Pool {
        public int rolls = 1;
        public float bonus_rolls;
        public List<Entry> entries = new ArrayList<>();

        public Pool rolls(int rolls) { this.rolls = rolls; return this; }
        public Pool bonus_rolls(float bonusRolls) { this.bonus_rolls = bonusRolls; return this; }
        public Pool add(String id) { return add(id, false, 1); }
        public Pool add(String id, boolean enchant, int weight) { entries.add(new Entry(id, enchant, weight)); return this; }
    }

    public record Entry(String id, boolean enchant, int weight) {}
}
