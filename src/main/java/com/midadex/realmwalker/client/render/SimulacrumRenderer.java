/*
 * Builds an AzureLib entity renderer from a config that pairs one shared geometry model with a
 * texture chosen for each instance, plus the simulacrum animator and pipeline context.
 */
package com.midadex.realmwalker.client.render;

import com.midadex.realmwalker.Realmwalker;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import mod.azure.azurelib.common.render.entity.AzEntityRenderer;
import mod.azure.azurelib.common.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * AzureLib-driven renderer for the Simulacrum & the Realmwalker boss.
 * Both share the same model; the boss uses a dedicated texture.
 */
public class SimulacrumRenderer extends AzEntityRenderer<RealmwalkerSimulacrumEntity> {
    public static final ResourceLocation MODEL   = Realmwalker.id("geo/realmwalker.geo.json");
    public static final ResourceLocation DEFAULT_TEXTURE   = Realmwalker.id("textures/mob/realmwalker.png");
    public static final ResourceLocation BOSS_TEXTURE = Realmwalker.id("textures/mob/realmwalker_boss.png");

    public SimulacrumRenderer(EntityRendererProvider.Context context, ResourceLocation id) {
        // The id argument is both the texture for every entity and the source of the translucent
        // render type, so one constructor covers the default and boss textures. The model,
        // animator and context factories are the same for both.
        super(AzEntityRendererConfig.builder(entity -> MODEL, entity -> id)
                .setModelRenderer(SimulacrumModelRenderer::new)
                .setAnimatorProvider(SimulacrumAnimationProvider::new)
                .setPipelineContext(SimulacrumPipelineContext::new)
                .setRenderType(RenderType.entityTranslucent(id))
                .setRenderType(entity -> RenderType.entityTranslucent(id))
                .build(),
                context);
    }
}
