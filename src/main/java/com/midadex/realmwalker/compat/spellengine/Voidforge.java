package com.midadex.realmwalker.compat.spellengine;

import com.midadex.realmwalker.LoreItem;

import java.util.List;

import net.spell_engine.api.item.weapon.StaffItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;

/**
 * A Spell Engine staff with a lore line. Held in the main hand, its wielder's attack damage adds
 * to every magic school's spell power (see SpellEngineCompat).
 */
public class Voidforge extends StaffItem implements LoreItem {
    public Voidforge(Tier material, Item.Properties settings) {
        super(material, settings);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        super.appendHoverText(stack, context, tooltip, type);
        appendCustomLore(stack, context, tooltip);
    }
}
