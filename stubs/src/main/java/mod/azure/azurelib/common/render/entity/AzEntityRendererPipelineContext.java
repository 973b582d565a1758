// Stand-in for AzureLib's AzEntityRendererPipelineContext: per-renderer state of an entity render pipeline.
package mod.azure.azurelib.common.render.entity;

import mod.azure.azurelib.common.render.AzRendererPipeline;

import net.minecraft.world.entity.Entity;

public class AzEntityRendererPipelineContext<T extends Entity> {
    private final AzRendererPipeline rendererPipeline;

    public AzEntityRendererPipelineContext(AzRendererPipeline rendererPipeline) {
        this.rendererPipeline = rendererPipeline;
    }

    public AzRendererPipeline rendererPipeline() {
        return rendererPipeline;
    }
}
