/*
 * Draws the bolt projectile by rendering the entity's item stack in the fixed display context
 * inside a pushed pose. The pose is turned to face the direction of flight, rolled by variant and
 * shrunk to 85 percent. The texture location is only handed to the base renderer; what shows on
 * screen comes from the item stack.
 */
package com.midadex.realmwalker.client.render;

import com.midadex.realmwalker.entity.projectile.RealmwalkerBoltEntity;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Renders the Realmwalker bolt projectile as the entity's render stack,
 * oriented along the projectile's travel direction and rolled per variant.
 */
public class RealmwalkerBoltRenderer extends EntityRenderer<RealmwalkerBoltEntity> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("realmwalker", "textures/entity/bolt.png");

    private final ItemRenderer itemRenderer;

    public RealmwalkerBoltRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.itemRenderer = ctx.getItemRenderer();
    }

    @Override
    public void render(RealmwalkerBoltEntity entity, float yaw, float tickDelta,
                       PoseStack matrices, MultiBufferSource vertexConsumers, int light) {
        matrices.pushPose();

        // Match the in-flight travel direction so the wand "shoots" outward.
        float flightYaw   = Mth.rotLerp(tickDelta, entity.yRotO, entity.getYRot());
        float flightPitch = Mth.lerp(tickDelta, entity.xRotO, entity.getXRot());
        matrices.mulPose(Axis.YP.rotationDegrees(flightYaw - 90.0F));
        matrices.mulPose(Axis.XP.rotationDegrees(flightPitch + 90.0F));

        // Roll by variant, then scale the item down slightly.
        matrices.mulPose(Axis.ZP.rotationDegrees(rollFor(entity.getVariant())));
        matrices.scale(0.85F, 0.85F, 0.85F);

        itemRenderer.renderStatic(entity.getRenderStack(),
                ItemDisplayContext.FIXED, light, OverlayTexture.NO_OVERLAY,
                matrices, vertexConsumers, entity.level(), entity.getId());

        // Popping before super.render keeps this rotation and scale from affecting whatever the
        // base renderer draws, such as a name tag.
        matrices.popPose();
        super.render(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    private float rollFor(RealmwalkerVariant variant) {
        // The switch expression has no default, so a new value added to the variant enum will not
        // compile until it is given a roll here.
        return switch (variant) {
            case OVERWORLD, DEEP -> 45.0F;
            case NETHER, END -> 0.0F;
        };
    }

    @Override
    public ResourceLocation getTextureLocation(RealmwalkerBoltEntity entity) {
        return TEXTURE;
    }
}
