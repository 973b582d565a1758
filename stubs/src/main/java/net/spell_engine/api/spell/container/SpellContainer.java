// Stand-in for Spell Engine's SpellContainer: which kind of spells an item holds.
package net.spell_engine.api.spell.container;

public record SpellContainer(String content) {}
