// Stand-in for tiny_config's ConfigManager: a Gson JSON file under config/<directory>/<name>.json; refresh replaces the value.
package net.tiny_config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * In this stub, the sanitize flag is stored but never read, and refresh never writes the file. In
 * tiny_config, sanitizing saves the loaded config back to its file.
 */
public class ConfigManager<T> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final String name;
    private String directory = "";
    private boolean sanitize;
    public T value;

    public ConfigManager(String name, T defaultValue) {
        this.name = name;
        this.value = defaultValue;
    }

    public Builder builder() { return new Builder(); }

    public Path path() {
        return Path.of(System.getProperty("standin.configDir", "config")).resolve(directory).resolve(name + ".json");
    }

    public void refresh() {
        Path file = path();
        if (!Files.exists(file)) return;
        try {
            @SuppressWarnings("unchecked")
            T loaded = (T) GSON.fromJson(Files.readString(file), value.getClass());
            if (loaded != null) value = loaded;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JsonParseException e) {
            System.err.println("Config " + file + " is not valid, keeping the current values: " + e.getMessage());
        }
    }

    public void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), GSON.toJson(value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class Builder {
        public Builder setDirectory(String directory) { ConfigManager.this.directory = directory; return this; }
        public Builder sanitize(boolean sanitize) { ConfigManager.this.sanitize = sanitize; return this; }
        public ConfigManager<T> build() { return ConfigManager.this; }
    }
}
