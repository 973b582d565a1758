// Stand-in for Minecraft's MultiBufferSource: the vertex buffers a renderer draws into (nothing is drawn here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
