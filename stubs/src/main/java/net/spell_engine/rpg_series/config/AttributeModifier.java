// Stand-in for Spell Engine's config AttributeModifier: an attribute named by id, a value and an operation.
package net.spell_engine.rpg_series.config;

import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;

public record AttributeModifier(String attribute, float value, Operation operation) {}
