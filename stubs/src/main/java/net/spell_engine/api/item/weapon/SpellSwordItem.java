// Stand-in for Spell Engine's SpellSwordItem: a sword that can carry spells.
package net.spell_engine.api.item.weapon;

import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

public class SpellSwordItem extends SwordItem {
    public SpellSwordItem(Tier material, Properties settings) {
        super(material, settings);
    }
}
