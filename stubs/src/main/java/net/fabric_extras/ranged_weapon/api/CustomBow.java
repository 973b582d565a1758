// Stand-in for ranged_weapon's CustomBow: a bow item holding its ranged damage and repair ingredient.
package net.fabric_extras.ranged_weapon.api;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;

public class CustomBow extends Item {
    public final float damage;
    private final Supplier<Ingredient> repair;

    public CustomBow(Properties properties, float damage, Supplier<Ingredient> repair) {
        super(properties.stacksTo(1));
        this.damage = damage;
        this.repair = repair;
    }

    public Ingredient getRepairIngredient() { return repair.get(); }
}
