// Stand-in for AzureLib's AzEntityRenderer: an entity renderer that builds its config's parts and answers from that config.
package mod.azure.azurelib.common.render.entity;

import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.common.render.AzRendererPipeline;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * render is not overridden, so a call only counts through EntityRenderer; AzureLib's
 * AzEntityRenderer draws the model through its pipeline.
 */
public class AzEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    private final AzEntityRendererConfig<T> config;
    private final AzRendererPipeline pipeline = new AzRendererPipeline(this);
    private final AzEntityRendererPipelineContext<? extends T> pipelineContext;
    private final AzEntityModelRenderer<? extends T> modelRenderer;
    private final AzEntityAnimator<? extends T> animator;

    public AzEntityRenderer(AzEntityRendererConfig<T> config, EntityRendererProvider.Context context) {
        super(context);
        this.config = config;
        this.pipelineContext = config.createPipelineContext(pipeline);
        this.modelRenderer = config.createModelRenderer(pipeline);
        this.animator = config.createAnimator();
        if (animator != null) animator.getAnimationControllerContainer();
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return config.textureLocation(entity);
    }
}
