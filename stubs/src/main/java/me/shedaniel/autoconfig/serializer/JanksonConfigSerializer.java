// Stand-in for Cloth Config's AutoConfig JanksonConfigSerializer: stores a config as commented JSON5 via Jankson.
package me.shedaniel.autoconfig.serializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.api.SyntaxError;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson.Comment;

public class JanksonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private final Jankson jankson = Jankson.builder().build();
    private final Class<T> type;
    private final Path file;

    public JanksonConfigSerializer(Config definition, Class<T> type) {
        this.type = type;
        // The folder comes from the standin.configDir system property, else a relative config
        // folder; Cloth Config resolves it from the platform's config directory instead.
        this.file = Path.of(System.getProperty("standin.configDir", "config"), definition.name() + ".json5");
    }

    @Override
    public void serialize(T config) throws IOException {
        JsonObject json = (JsonObject) jankson.toJson(config);
        for (Field field : type.getDeclaredFields()) {
            Comment comment = field.getAnnotation(Comment.class);
            if (comment != null && json.containsKey(field.getName())) json.setComment(field.getName(), comment.value());
        }
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.writeString(file, json.toJson(true, true));
    }

    @Override
    public T deserialize() throws IOException {
        if (!Files.exists(file)) return ConfigSerializer.newInstance(type);
        try {
            // Keys missing from the file (or with unusable values) keep the field defaults.
            return jankson.fromJson(jankson.load(file.toFile()), type);
        } catch (SyntaxError e) {
            throw new IOException("Malformed config " + file + ": " + e.getCompleteMessage(), e);
        }
    }
}
