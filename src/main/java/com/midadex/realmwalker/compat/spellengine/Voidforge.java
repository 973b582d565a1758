package com.midadex.realmwalker.compat.spellengine;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;

/**
 * A Spell Engine staff with a lore line. Held in the main hand, its wielder's attack damage adds
 * to every magic school's spell power (see SpellEngineCompat).
 */
public class Voidforge extends LoreStaffItem {
    /**
     * Adds nothing to LoreStaffItem; only its type sets it apart.
     */
    public Voidforge(Tier material, Item.Properties settings) {
        super(material, settings);
    }
}
