// Stand-in for AzureLib's AzEntityModelRenderer: draws an entity's model within a render pipeline (draws nothing here).
package mod.azure.azurelib.common.render.entity;

import mod.azure.azurelib.common.render.AzRendererPipeline;

import net.minecraft.world.entity.Entity;

public class AzEntityModelRenderer<T extends Entity> {
    private final AzRendererPipeline rendererPipeline;

    public AzEntityModelRenderer(AzRendererPipeline rendererPipeline) {
        this.rendererPipeline = rendererPipeline;
    }

    public AzRendererPipeline rendererPipeline() {
        return rendererPipeline;
    }
}
