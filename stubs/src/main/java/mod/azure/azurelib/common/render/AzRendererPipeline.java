// Stand-in for AzureLib's AzRendererPipeline: ties a renderer to the parts its config builds.
package mod.azure.azurelib.common.render;

import mod.azure.azurelib.common.render.entity.AzEntityRenderer;

public class AzRendererPipeline {
    private final AzEntityRenderer<?> renderer;

    public AzRendererPipeline(AzEntityRenderer<?> renderer) {
        this.renderer = renderer;
    }

    public AzEntityRenderer<?> renderer() {
        return renderer;
    }
}
