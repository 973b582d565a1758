// Stand-in for Spell Power's SpellSchools: three magic schools and one physical one.
package net.spell_power.api;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class SpellSchools {
    private SpellSchools() {}

    private static final List<SpellSchool> ALL = List.of(
            school("arcane", true), school("fire", true), school("frost", true), school("physical_melee", false));

    private static SpellSchool school(String name, boolean magic) {
        return new SpellSchool(ResourceLocation.fromNamespaceAndPath("spell_power", name), magic);
    }

    public static List<SpellSchool> all() { return ALL; }
}
