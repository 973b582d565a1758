// Stand-in for Spell Engine's StaffItem: a one-handed staff made of a tier.
package net.spell_engine.api.item.weapon;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;

public class StaffItem extends Item {
    private final Tier tier;

    public StaffItem(Tier material, Properties settings) {
        super(settings.stacksTo(1));
        this.tier = material;
    }

    public Tier getTier() { return tier; }
}
