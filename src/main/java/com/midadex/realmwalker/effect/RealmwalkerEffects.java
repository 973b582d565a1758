/*
 * Registers the stabilized mob effect under the realmwalker namespace and keeps its registry
 * holder in a static field for effect checks.
 */
package com.midadex.realmwalker.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public final class RealmwalkerEffects {

    /**
     * Null until register runs, which is why isStabilized checks it first.
     */
    public static Holder<MobEffect> STABILIZED;

    private RealmwalkerEffects() {}

    public static void register() {
        STABILIZED = Registry.registerForHolder(
                BuiltInRegistries.MOB_EFFECT,
                ResourceLocation.fromNamespaceAndPath("realmwalker", "stabilized"),
                new StabilizedStatusEffect());
    }
}
