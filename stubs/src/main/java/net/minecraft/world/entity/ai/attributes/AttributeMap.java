// Stand-in for Minecraft's AttributeMap: an entity's current attribute values.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, Double> overrides = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    public boolean hasAttribute(Holder<Attribute> attribute) { return supplier.hasAttribute(attribute); }

    /**
     * Modifiers aren't applied here; the game adds them to the base.
     */
    public double getValue(Holder<Attribute> attribute) {
        Double value = overrides.get(attribute);
        return value != null ? value : supplier.getBaseValue(attribute);
    }

    public void setBaseValue(Holder<Attribute> attribute, double value) {
        supplier.getBaseValue(attribute);
        overrides.put(attribute, value);
    }
}
