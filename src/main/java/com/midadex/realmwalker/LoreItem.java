/*
 * Lets an item add one dark red, italic tooltip line whose translation key is built from the
 * item's registry id.
 */
package com.midadex.realmwalker;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface LoreItem {
    default void appendCustomLore(ItemStack itemStack, Item.TooltipContext context, List<Component> tooltip) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(itemStack.getItem());

        // For an item with id realmwalker:foo the key is item.realmwalker.foo.tooltip, and the
        // line goes at the end of the existing tooltip list.
        tooltip.add(Component.translatable("item." + id.getNamespace() + "." + id.getPath() + ".tooltip").withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }
}
