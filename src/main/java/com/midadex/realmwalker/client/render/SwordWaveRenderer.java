/*
 * Registers a renderer for the sword wave that draws nothing, so the entity stays invisible on the
 * client.
 */
package com.midadex.realmwalker.client.render;

import com.midadex.realmwalker.entity.projectile.SwordWaveEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Invisible renderer; the sword wave draws nothing.
 */
public class SwordWaveRenderer extends EntityRenderer<SwordWaveEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("realmwalker", "textures/entity/bolt.png");
    public SwordWaveRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * super.render is not called, so even the base renderer's extras, such as a name tag, are not
     * drawn.
     */
    @Override public void render(SwordWaveEntity entity, float yaw, float tickDelta,
                                 PoseStack matrices, MultiBufferSource vertexConsumers, int light) {
        // no-op
    }

    /**
     * Returns the bolt texture only to fill in the abstract method; render never uses it.
     */
    @Override public ResourceLocation getTextureLocation(SwordWaveEntity entity) {
        return TEXTURE;
    }
}
