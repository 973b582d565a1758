// Stand-in for NeoForge's RegisterEvent: posted once per registry while it is open.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (!key.equals(registryKey)) return;
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
        consumer.accept((id, value) -> Registry.register(registry, id, value));
    }

    public interface RegisterHelper<T> {
        void register(ResourceLocation id, T value);
    }
}
