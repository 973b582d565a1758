/*
 * A plain item whose tooltip gets the lore text from LoreItem and no other lines from this class.
 */
package com.midadex.realmwalker.item;

import com.midadex.realmwalker.LoreItem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class MasterworkDiamondItem extends Item implements LoreItem {
    public MasterworkDiamondItem(Properties settings) {
        super(settings);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // No super call, so this override adds only the lore lines.
        appendCustomLore(stack, context, tooltip);
    }
}
