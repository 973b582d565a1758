// Stand-in for Spell Engine's SpellContainers: the containers for melee and magic weapons.
package net.spell_engine.api.spell.container;

public final class SpellContainers {
    private SpellContainers() {}

    public static SpellContainer forMeleeWeapon() { return new SpellContainer("melee"); }
    public static SpellContainer forMagicWeapon() { return new SpellContainer("magic"); }
}
