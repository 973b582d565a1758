// Stand-in for Cloth Config's AutoConfig ConfigSerializer: reads and writes one config class.
package me.shedaniel.autoconfig.serializer;

import java.io.IOException;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public interface ConfigSerializer<T extends ConfigData> {
    void serialize(T config) throws IOException;

    T deserialize() throws IOException;

    interface Factory<T extends ConfigData> {
        ConfigSerializer<T> create(Config definition, Class<T> type);
    }

    static <C> C newInstance(Class<C> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type, e);
        }
    }
}
