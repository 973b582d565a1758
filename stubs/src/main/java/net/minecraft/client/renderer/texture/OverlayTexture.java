// Stand-in for Minecraft's OverlayTexture: the "no overlay" value passed to item rendering.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /**
     * Fixed at 0 here; vanilla's NO_OVERLAY is nonzero.
     */
    public static final int NO_OVERLAY = 0;

    private OverlayTexture() {}
}
