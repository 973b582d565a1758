/*
 * Records where a player started an encounter by writing their dimension and block position onto
 * the mask item as custom data, then logs the request. isStabilized reports whether a living
 * entity carries the registered stabilized effect, and it treats the effect as absent while it is
 * still unregistered.
 */
package com.midadex.realmwalker.encounter;

import com.midadex.realmwalker.Realmwalker;
import com.midadex.realmwalker.effect.RealmwalkerEffects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class RealmwalkerEncounterManager {

    private RealmwalkerEncounterManager() {}

    public static void beginEncounter(ServerLevel world, ServerPlayer player, ItemStack mask) {
        // Remember where the player came from on the mask itself.
        CompoundTag state = new CompoundTag();
        state.putString("ReturnDimension", world.dimension().location().toString());
        // asLong packs x, y and z into one long; BlockPos.of turns it back into a position.
        state.putLong("ReturnPos", player.blockPosition().asLong());
        // Setting the component replaces any custom data already on the mask instead of merging
        // with it.
        mask.set(DataComponents.CUSTOM_DATA, CustomData.of(state));

        Realmwalker.LOGGER.info("Realmwalker encounter requested by {} at {}. TODO: teleport to greyscale realm, grant Stabilized, spawn First Echo.", player.getName().getString(), player.blockPosition());
    }

    public static boolean isStabilized(LivingEntity entity) {
        // The null check keeps calls made before effect registration from failing.
        return RealmwalkerEffects.STABILIZED != null && entity.hasEffect(RealmwalkerEffects.STABILIZED);
    }

    public static void enforceStabilization(ServerPlayer player) {}
}
