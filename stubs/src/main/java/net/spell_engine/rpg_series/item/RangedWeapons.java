// Stand-in for Spell Engine's RangedWeapons: bow entry presets by tier.
package net.spell_engine.rpg_series.item;

import java.util.function.Supplier;

import net.fabric_extras.ranged_weapon.api.RangedConfig;
import net.minecraft.world.item.crafting.Ingredient;

public final class RangedWeapons {
    private RangedWeapons() {}

    public static RangedWeapon.Entry shortBow(String namespace, String name, Equipment.Tier tier, Supplier<Ingredient> repair) {
        return new RangedWeapon.Entry(namespace, name, repair, new RangedConfig(4 + tier.ordinal(), 0, 0));
    }
}
