// Stand-in for Spell Engine's RangedWeapon: bow entries and their registration.
package net.spell_engine.rpg_series.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import dev.architectury.registry.CreativeTabRegistry;
import net.fabric_extras.ranged_weapon.api.CustomBow;
import net.fabric_extras.ranged_weapon.api.RangedConfig;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.Ingredient;

public final class RangedWeapon {
    private RangedWeapon() {}

    public static class Entry {
        public final String namespace;
        public final String name;
        public final Supplier<Ingredient> repair;
        public final RangedConfig defaults;
        public Rarity rarity = Rarity.COMMON;
        private Item item;

        public Entry(String namespace, String name, Supplier<Ingredient> repair, RangedConfig defaults) {
            this.namespace = namespace;
            this.name = name;
            this.repair = repair;
            this.defaults = defaults;
        }

        public Item item() { return item; }
    }

    public static void register(Map<String, RangedConfig> configs, List<Entry> entries, ResourceKey<CreativeModeTab> group) {
        for (Entry entry : entries) {
            RangedConfig config = configs.computeIfAbsent(entry.name, name -> entry.defaults);
            Item bow = new CustomBow(new Item.Properties().rarity(entry.rarity), config.damage, entry.repair);
            entry.item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath(entry.namespace, entry.name), bow);
            CreativeTabRegistry.append(group, bow);
        }
    }
}
