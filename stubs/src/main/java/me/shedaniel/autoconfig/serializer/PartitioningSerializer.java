// Stand-in for Cloth Config's AutoConfig PartitioningSerializer: stores each @Category field of a GlobalData in its own file.
package me.shedaniel.autoconfig.serializer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

public final class PartitioningSerializer<T extends PartitioningSerializer.GlobalData> implements ConfigSerializer<T> {
    private final Class<T> type;
    private final Map<Field, ConfigSerializer<ConfigData>> parts = new LinkedHashMap<>();

    public static <T extends GlobalData, M extends ConfigData> ConfigSerializer.Factory<T> wrap(ConfigSerializer.Factory<M> inner) {
        return (definition, type) -> new PartitioningSerializer<>(definition, type, inner);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private PartitioningSerializer(Config definition, Class<T> type, ConfigSerializer.Factory inner) {
        this.type = type;
        for (Field field : type.getFields()) {
            if (!field.isAnnotationPresent(ConfigEntry.Category.class)) continue;
            Config part = field.getType().getAnnotation(Config.class);
            if (part == null || !ConfigData.class.isAssignableFrom(field.getType()))
                throw new IllegalStateException(field + " must have a ConfigData type annotated with @Config");
            parts.put(field, inner.create(named(definition.name() + "/" + part.name()), field.getType()));
        }
    }

    private static Config named(String name) {
        return new Config() {
            public String name() {
                return name;
            }

            public Class<? extends Annotation> annotationType() {
                return Config.class;
            }
        };
    }

    @Override
    public void serialize(T config) throws IOException {
        try {
            for (var part : parts.entrySet()) part.getValue().serialize((ConfigData) part.getKey().get(config));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public T deserialize() throws IOException {
        T config = ConfigSerializer.newInstance(type);
        try {
            for (var part : parts.entrySet()) part.getKey().set(config, part.getValue().deserialize());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return config;
    }

    public abstract static class GlobalData implements ConfigData {
    }
}
