/*
 * Holds the mod's items and creative tab in static fields that stay null until register runs.
 * register creates each item, builds the tab with a lazily created icon, and fills the tab. It
 * then hooks loot-table loading so that chosen vanilla tables gain an extra chance at a Resonant
 * Artifact.
 */
package com.midadex.realmwalker.item;

import com.midadex.realmwalker.entity.RealmwalkerEntities;

import dev.architectury.event.events.common.LootEvent;
import dev.architectury.registry.CreativeTabRegistry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public final class RealmwalkerItems {
    /**
     * The same key both registers GROUP and targets the append call, so the two must stay in
     * agreement.
     */
    public static final ResourceKey<CreativeModeTab> GROUP_KEY = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath("realmwalker", "realmwalker"));
    /**
     * Assigned only inside register. Reading these fields earlier gives null.
     */
    public static Item FRAGMENT_OF_THE_UNORIGINAL;
    public static Item MASK_OF_THE_FIRST_ECHO;
    public static Item RESONANT_ARTIFACT;
    public static Item MASTERWORK_DIAMOND;
    public static CreativeModeTab GROUP;

    private RealmwalkerItems() {
    }

    public static void register() {
        FRAGMENT_OF_THE_UNORIGINAL = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("realmwalker", "fragment_of_the_unoriginal"), new FragmentOfTheUnoriginalItem(new Item.Properties()));
        MASK_OF_THE_FIRST_ECHO = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("realmwalker", "mask_of_the_first_echo"), new MaskOfTheFirstEchoItem(new Item.Properties().stacksTo(1)));
        RESONANT_ARTIFACT = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("realmwalker", "resonant_artifact"), new ResonantArtifactItem(new Item.Properties().stacksTo(16).rarity(Rarity.RARE)));
        MASTERWORK_DIAMOND = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("realmwalker", "masterwork_diamond"), new MasterworkDiamondItem(new Item.Properties().rarity(Rarity.EPIC)));
        // The icon supplier dereferences MASK_OF_THE_FIRST_ECHO only when the tab asks for it,
        // after the item has been assigned two lines above.
        GROUP = CreativeTabRegistry.create(Component.translatable("itemGroup.realmwalker.realmwalker"), () -> new ItemStack(MASK_OF_THE_FIRST_ECHO));
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, GROUP_KEY, GROUP);
        // The spawn-egg fields are read at this call, so entity registration must already have
        // filled them. The argument order sets the tab's display order.
        CreativeTabRegistry.append(GROUP_KEY,
            RESONANT_ARTIFACT,
            FRAGMENT_OF_THE_UNORIGINAL,
            MASK_OF_THE_FIRST_ECHO,
            MASTERWORK_DIAMOND,
            RealmwalkerEntities.SIMULACRUM_SPAWN_EGG,
            RealmwalkerEntities.REALMWALKER_BOSS_SPAWN_EGG);
        registerArchaeologyLoot();
    }

    private static void registerArchaeologyLoot() {
        // Runs for every loot table as it loads. Each matching branch adds one extra pool on top
        // of the table's normal loot rather than replacing it.
        LootEvent.MODIFY_LOOT_TABLE.register((lootTableKey, context, builtin) -> {
            ResourceLocation id = lootTableKey.location();
            // Prefix match covers every vanilla table whose path starts with archaeology/, with a
            // 0.12 chance per roll, or about 12 artifacts per 100 rolls.
            if (id.getNamespace().equals("minecraft") && id.getPath().startsWith("archaeology/")) {
                // ConstantValue 1 gives exactly one roll. The random-chance condition then decides
                // whether that roll yields an artifact.
                context.addPool(LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0F))
                    .when(net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition.randomChance(0.12F))
                    .add(LootItem.lootTableItem(RESONANT_ARTIFACT)));
            }
            // The chest branches compare the full id string exactly. Buried treasure and ancient
            // city use 0.2; desert pyramid and mineshaft use 0.12.
            if (id.toString().equals("minecraft:chests/buried_treasure")) {
                context.addPool(LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0F))
                    .when(net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition.randomChance(0.2F))
                    .add(LootItem.lootTableItem(RESONANT_ARTIFACT)));
            }
            if (id.toString().equals("minecraft:chests/desert_pyramid")) {
                context.addPool(LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0F))
                    .when(net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition.randomChance(0.12F))
                    .add(LootItem.lootTableItem(RESONANT_ARTIFACT)));
            }
            if (id.toString().equals("minecraft:chests/ancient_city")) {
                context.addPool(LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0F))
                    .when(net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition.randomChance(0.2F))
                    .add(LootItem.lootTableItem(RESONANT_ARTIFACT)));
            }
            if (id.toString().equals("minecraft:chests/abandoned_mineshaft")) {
                context.addPool(LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0F))
                    .when(net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition.randomChance(0.12F))
                    .add(LootItem.lootTableItem(RESONANT_ARTIFACT)));
            }
        });
    }
}
