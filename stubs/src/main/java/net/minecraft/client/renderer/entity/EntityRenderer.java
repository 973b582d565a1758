// Stand-in for Minecraft's EntityRenderer: the base of entity renderers; its own render only counts calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    private int baseRenderCalls;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public void render(T entity, float yaw, float tickDelta, PoseStack poseStack, MultiBufferSource buffers, int light) {
        // Only counts; vanilla draws name tags here.
        baseRenderCalls++;
    }

    public int baseRenderCalls() {
        return baseRenderCalls;
    }

    public abstract ResourceLocation getTextureLocation(T entity);
}
