/*
 * Extends Spell Engine's spell sword so that its tooltip also shows the lore text from LoreItem,
 * after whatever lines the sword itself adds.
 */
package com.midadex.realmwalker.compat.spellengine;

import com.midadex.realmwalker.LoreItem;

import java.util.List;

import net.spell_engine.api.item.weapon.SpellSwordItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;

/**
 * A Spell Engine sword that can carry spells, with a lore line in its tooltip.
 */
public class LoreSpellSwordItem extends SpellSwordItem implements LoreItem {
    public LoreSpellSwordItem(Tier material, Item.Properties settings) {
        super(material, settings);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // The superclass lines are added first, so the lore text always comes below the sword's
        // own tooltip lines. Swapping these two calls would reverse that order.
        super.appendHoverText(stack, context, tooltip, type);
        appendCustomLore(stack, context, tooltip);
    }
}
