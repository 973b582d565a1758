// Stand-in for Cloth Config's AutoConfig ConfigHolder: loads a config once, writes it back, and keeps it.
package me.shedaniel.autoconfig;

import java.io.IOException;
import java.io.UncheckedIOException;

import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public final class ConfigHolder<T extends ConfigData> {
    private final T config;

    ConfigHolder(ConfigSerializer<T> serializer) {
        try {
            config = serializer.deserialize();
            // Writing back creates a missing file and adds fields the file lacks.
            serializer.serialize(config);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public T getConfig() {
        return config;
    }
}
