// Stand-in for Architectury's BiomeModifications: keeps property additions that the host applies to its biomes.
package dev.architectury.registry.level.biome;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    private BiomeModifications() {}

    private record Addition(Predicate<BiomeContext> filter, BiConsumer<BiomeContext, BiomeProperties.Mutable> action) {}

    private static final List<Addition> ADDITIONS = new ArrayList<>();

    public static void addProperties(Predicate<BiomeContext> filter, BiConsumer<BiomeContext, BiomeProperties.Mutable> action) {
        ADDITIONS.add(new Addition(filter, action));
    }

    /**
     * Architectury applies additions itself as biomes load; here stored additions run only when
     * this is called for a biome.
     */
    public static void applyTo(BiomeContext biome, BiomeProperties.Mutable properties) {
        for (Addition addition : ADDITIONS) {
            if (addition.filter().test(biome)) addition.action().accept(biome, properties);
        }
    }

    public interface BiomeContext {
        boolean hasTag(TagKey<Biome> tag);
    }

    public interface BiomeProperties {
        interface Mutable {
            GenerationProperties getGenerationProperties();
        }
    }

    public interface GenerationProperties {
        GenerationProperties addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature);
    }
}
