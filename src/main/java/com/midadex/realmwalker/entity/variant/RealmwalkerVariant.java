/*
 * Defines four appearance variants, each pairing two hex color values with two particle types that
 * callers read through plain getters. Integer indices are mapped to variants by fromIndex, which
 * wraps any int into range. Every variant returns the same texture location.
 */
package com.midadex.realmwalker.entity.variant;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;

public enum RealmwalkerVariant {
    OVERWORLD("overworld", 0x6B8E5A, 0x2E4B2E, ParticleTypes.WITCH, ParticleTypes.SQUID_INK),
    NETHER("nether", 0x7A2E2E, 0xE25822, ParticleTypes.SOUL_FIRE_FLAME, ParticleTypes.FLAME),
    END("end", 0x2E2A4B, 0xB07CE0, ParticleTypes.PORTAL, ParticleTypes.DRAGON_BREATH),
    DEEP("deep", 0x1F3A3A, 0x4FC3C7, ParticleTypes.SCULK_SOUL, ParticleTypes.SCULK_CHARGE_POP);

    private final String key;
    private final int primaryColor;
    private final int secondaryColor;
    private final ParticleOptions particlePalette;
    private final ParticleOptions menacingPalette;

    RealmwalkerVariant(String key, int primaryColor, int secondaryColor, ParticleOptions particlePalette, ParticleOptions menacingPalette) {
        this.key = key;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.particlePalette = particlePalette;
        this.menacingPalette = menacingPalette;
    }

    public int primaryColor() {
        return primaryColor;
    }

    public int secondaryColor() {
        return secondaryColor;
    }

    public ParticleOptions particlePalette() {
        return particlePalette;
    }

    public ParticleOptions menacingPalette() {
        return menacingPalette;
    }

    /**
     * Ignores the variant, so every constant yields the one shared texture under the realmwalker
     * namespace.
     */
    public ResourceLocation texturePath() {
        return ResourceLocation.fromNamespaceAndPath("realmwalker", "textures/mob/realmwalker.png");
    }

    /**
     * Mapping follows declaration order, so reordering or inserting constants changes which
     * variant each index yields.
     */
    public static RealmwalkerVariant fromIndex(int index) {
        RealmwalkerVariant[] values = values();
        // floorMod keeps the result non-negative, unlike %: index -1 gives 3 (DEEP), index 5 gives
        // 1 (NETHER), index 4 wraps to 0 (OVERWORLD).
        return values[Math.floorMod(index, values.length)];
    }
}
