// Stand-in for Architectury's EntityAttributeRegistry: keeps attribute sets until the host applies them.
package dev.architectury.registry.level.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public final class EntityAttributeRegistry {
    private EntityAttributeRegistry() {}

    private record Entry(Supplier<? extends EntityType<? extends LivingEntity>> type, Supplier<AttributeSupplier.Builder> attributes) {}

    private static final List<Entry> ENTRIES = new ArrayList<>();

    public static void register(Supplier<? extends EntityType<? extends LivingEntity>> type, Supplier<AttributeSupplier.Builder> attributes) {
        ENTRIES.add(new Entry(type, attributes));
    }

    public static void applyAll() {
        // Builders are only built here; Architectury's class has no applyAll and hands each
        // registration to the platform itself.
        ENTRIES.forEach(e -> DefaultAttributes.put(e.type().get(), e.attributes().get().build()));
    }
}
