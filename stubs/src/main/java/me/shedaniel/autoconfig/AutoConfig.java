// Stand-in for Cloth Config's AutoConfig: registers config classes once and hands out their holders.
package me.shedaniel.autoconfig;

import java.util.HashMap;
import java.util.Map;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

    public static synchronized <T extends ConfigData> ConfigHolder<T> register(Class<T> type, ConfigSerializer.Factory<T> factory) {
        Config definition = type.getAnnotation(Config.class);
        if (definition == null) throw new IllegalArgumentException(type + " has no @Config");
        if (HOLDERS.containsKey(type)) throw new IllegalStateException(type + " is already registered");
        ConfigHolder<T> holder = new ConfigHolder<>(factory.create(definition, type));
        HOLDERS.put(type, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> type) {
        ConfigHolder<?> holder = HOLDERS.get(type);
        if (holder == null) throw new IllegalStateException(type + " is not registered");
        return (ConfigHolder<T>) holder;
    }
}
