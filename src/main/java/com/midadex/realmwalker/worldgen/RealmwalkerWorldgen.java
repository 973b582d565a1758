package com.midadex.realmwalker.worldgen;

import dev.architectury.registry.level.biome.BiomeModifications;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Wires the shrine structure into worldgen.
 *
 * <ul>
 *     <li>Registers the {@link ShrineFeature} custom feature.</li>
 *     <li>Declares the placed-feature resource key.</li>
 *     <li>Adds it to every biome that is not nether, end or ocean via
 *     Architectury's biome-modification API.</li>
 * </ul>
 *
 * The feature is configured with no config object.
 */
public final class RealmwalkerWorldgen {

    private RealmwalkerWorldgen() {}

    /**
     * Null until register() runs, and then it holds the instance stored in the feature registry.
     */
    public static Feature<NoneFeatureConfiguration> SHRINE;

    /**
     * This key only names the placed feature, and the id differs from the feature's own "shrine"
     * id. The placed-feature entry must exist under exactly this id, or the biome injection below
     * has nothing to add.
     */
    public static final ResourceKey<PlacedFeature> SHRINE_PLACED = ResourceKey.create(
            Registries.PLACED_FEATURE,
            ResourceLocation.fromNamespaceAndPath("realmwalker", "realmwalker_shrine"));

    public static void register() {
        SHRINE = Registry.register(BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath("realmwalker", "shrine"),
                new ShrineFeature());
    }

    /** Hook the placed-feature into every non-nether, non-end, non-ocean biome and start the spawn manager. */
    public static void injectBiomes() {
        // A biome that carries any one of the three tags is skipped. The shrine is added in the
        // surface-structures decoration step.
        BiomeModifications.addProperties(
                ctx -> !ctx.hasTag(BiomeTags.IS_NETHER) && !ctx.hasTag(BiomeTags.IS_END) && !ctx.hasTag(BiomeTags.IS_OCEAN),
                (ctx, props) -> props.getGenerationProperties()
                        .addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, SHRINE_PLACED));
        // This registers the drain tick listener together with the biome injection, so calling
        // injectBiomes twice would register it twice.
        ShrineSpawnManager.register();
    }
}
