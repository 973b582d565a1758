// Stand-in for Architectury's EntityRendererRegistry: keeps renderer providers until the host's client creates them.
package dev.architectury.registry.client.level.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    private EntityRendererRegistry() {}

    private record Entry<T extends Entity>(Supplier<? extends EntityType<? extends T>> type, EntityRendererProvider<T> provider) {}

    private static final List<Entry<?>> ENTRIES = new ArrayList<>();

    public static <T extends Entity> void register(Supplier<? extends EntityType<? extends T>> type, EntityRendererProvider<T> provider) {
        ENTRIES.add(new Entry<>(type, provider));
    }

    /**
     * Architectury's registry has no such method; here renderers are built only when this runs, in
     * registration order.
     */
    public static Map<EntityType<?>, EntityRenderer<?>> createAll(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
        ENTRIES.forEach(e -> renderers.put(e.type().get(), e.provider().create(context)));
        return renderers;
    }
}
