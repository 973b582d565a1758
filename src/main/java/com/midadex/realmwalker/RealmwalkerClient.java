/*
 * Client startup that binds a renderer to each of four entity types and adds a tooltip listener
 * for two specific items. The simulacrum and the boss share one renderer class and differ only in
 * the texture passed in. The bolt and the sword wave each get their own renderer.
 */
package com.midadex.realmwalker;

import com.midadex.realmwalker.client.render.RealmwalkerBoltRenderer;
import com.midadex.realmwalker.client.render.SimulacrumRenderer;
import com.midadex.realmwalker.client.render.SwordWaveRenderer;
import com.midadex.realmwalker.entity.RealmwalkerEntities;

import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.registry.client.level.entity.EntityRendererRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Cross-loader client-side init. Entity renderers are registered via the
 * Architectury API.
 */
public final class RealmwalkerClient {

    private RealmwalkerClient() {}

    public static void init() {
        // Entity types are passed as suppliers, so the static fields are read when the registry
        // calls them rather than during this call.
        EntityRendererRegistry.register(() -> RealmwalkerEntities.SIMULACRUM,
                ctx -> new SimulacrumRenderer(ctx, SimulacrumRenderer.DEFAULT_TEXTURE));

        EntityRendererRegistry.register(() -> RealmwalkerEntities.REALMWALKER_BOSS,
                ctx -> new SimulacrumRenderer(ctx, SimulacrumRenderer.BOSS_TEXTURE));

        EntityRendererRegistry.register(() -> RealmwalkerEntities.BOLT,
                RealmwalkerBoltRenderer::new);
        EntityRendererRegistry.register(() -> RealmwalkerEntities.SWORD_WAVE,
                SwordWaveRenderer::new);
        registerLore();
    }

    private static void registerLore() {
        // Runs for every item tooltip. It compares the stack's registry id with the two
        // emil_pursuit ids and, on a match, adds a dark red italic line from that item's
        // translation key, in the same key format LoreItem uses.
        ClientTooltipEvent.ITEM.register((itemStack, list, tooltipContext, tooltipType) -> {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
            if( id.equals(ResourceLocation.fromNamespaceAndPath(Realmwalker.MOD_ID, "emil_pursuit"))){
                list.add(Component.translatable("item." + Realmwalker.MOD_ID + ".emil_pursuit.tooltip").withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
            }
            if( id.equals(ResourceLocation.fromNamespaceAndPath(Realmwalker.MOD_ID, "emil_pursuit_masterwork"))){
                list.add(Component.translatable("item." + Realmwalker.MOD_ID + ".emil_pursuit_masterwork.tooltip").withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
            }
        });
    }
}
