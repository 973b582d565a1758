// Stand-in for Minecraft's ItemRenderer: records each item it is asked to draw.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class ItemRenderer {
    public final List<Draw> draws = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int light, int overlay,
                             PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        // Records the call with a copied pose; Minecraft's renderStatic draws the item into the
        // buffers instead.
        draws.add(new Draw(stack, displayContext, light, overlay, new Matrix4f(poseStack.last().pose()), level, seed));
    }

    public record Draw(ItemStack stack, ItemDisplayContext displayContext, int light, int overlay,
                       Matrix4f pose, Level level, int seed) {
    }
}
