// Stand-in for Spell Engine's Weapon: melee/staff weapon entries, their material, and their registration.
package net.spell_engine.rpg_series.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import dev.architectury.registry.CreativeTabRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.rpg_series.config.AttributeModifier;
import net.spell_engine.rpg_series.config.WeaponConfig;

/**
 * In this stub, register turns only the config's attack damage into an item modifier. The entry's
 * attributes, spell container and spell choices are stored but never put on the registered item,
 * whereas Spell Engine applies them to the weapon it registers.
 */
public final class Weapon {
    private Weapon() {}

    public interface Factory {
        Item create(CustomMaterial material, Item.Properties settings);
    }

    public record CustomMaterial(Tier vanilla, Supplier<Ingredient> repair) implements Tier {
        public static CustomMaterial matching(Tier vanilla, Supplier<Ingredient> repair) {
            return new CustomMaterial(vanilla, repair);
        }

        @Override public int getUses() { return vanilla.getUses(); }
        @Override public float getSpeed() { return vanilla.getSpeed(); }
        @Override public float getAttackDamageBonus() { return vanilla.getAttackDamageBonus(); }
        @Override public int getEnchantmentValue() { return vanilla.getEnchantmentValue(); }
        @Override public Ingredient getRepairIngredient() { return repair.get(); }
    }

    public static class Entry {
        public final String namespace;
        public final String name;
        public final CustomMaterial material;
        public final Factory factory;
        public final WeaponConfig defaults;
        public final Equipment.WeaponType category;
        public final List<AttributeModifier> attributes = new ArrayList<>();
        public Equipment.LootProperties lootProperties;
        public SpellContainer spellContainer;
        public List<String> spellChoices = List.of();
        public Rarity rarity = Rarity.COMMON;
        private Item item;

        public Entry(String namespace, String name, CustomMaterial material, Factory factory,
                     WeaponConfig defaults, Equipment.WeaponType category) {
            this.namespace = namespace;
            this.name = name;
            this.material = material;
            this.factory = factory;
            this.defaults = defaults;
            this.category = category;
        }

        public Entry attribute(AttributeModifier modifier) { attributes.add(modifier); return this; }
        public Entry loot(Equipment.LootProperties loot) { this.lootProperties = loot; return this; }
        public Entry spellContainer(SpellContainer container) { this.spellContainer = container; return this; }
        public Entry withSpellChoices(String... spellIds) { this.spellChoices = List.of(spellIds); return this; }
        public Item item() { return item; }
    }

    public static void register(Map<String, WeaponConfig> configs, List<Entry> entries, ResourceKey<CreativeModeTab> group) {
        for (Entry entry : entries) {
            WeaponConfig config = configs.computeIfAbsent(entry.name, name -> entry.defaults);
            var damage = new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                    ResourceLocation.withDefaultNamespace("base_attack_damage"), config.attack_damage, Operation.ADD_VALUE);
            Item.Properties settings = new Item.Properties().rarity(entry.rarity)
                    .attributes(ItemAttributeModifiers.builder().add(Attributes.ATTACK_DAMAGE, damage).build());
            entry.item = Registry.register(BuiltInRegistries.ITEM,
                    ResourceLocation.fromNamespaceAndPath(entry.namespace, entry.name), entry.factory.create(entry.material, settings));
            CreativeTabRegistry.append(group, entry.item);
            if (entry.lootProperties != null) {
                BuiltInRegistries.ITEM.tag(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(
                        "rpg_series", "loot_tier/tier_" + entry.lootProperties.tier() + "_weapons"))).add(entry.item);
            }
        }
    }
}
