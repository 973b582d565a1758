// Stand-in for AzureLib's AzEntityRendererConfig: an entity renderer's model, texture, render type and part factories.
package mod.azure.azurelib.common.render.entity;

import java.util.function.Function;
import java.util.function.Supplier;

import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.common.render.AzRendererPipeline;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class AzEntityRendererConfig<T extends Entity> {
    private final Builder<T> b;

    private AzEntityRendererConfig(Builder<T> b) {
        this.b = b;
    }

    public static <T extends Entity> Builder<T> builder(Function<T, ResourceLocation> model, Function<T, ResourceLocation> texture) {
        return new Builder<>(model, texture);
    }

    public ResourceLocation textureLocation(T entity) { return b.texture.apply(entity); }
    public RenderType renderType(T entity) { return b.renderType == null ? null : b.renderType.apply(entity); }
    public AzEntityAnimator<? extends T> createAnimator() { return b.animator == null ? null : b.animator.get(); }
    public AzEntityModelRenderer<? extends T> createModelRenderer(AzRendererPipeline p) { return b.modelRenderer == null ? null : b.modelRenderer.apply(p); }
    public AzEntityRendererPipelineContext<? extends T> createPipelineContext(AzRendererPipeline p) { return b.pipelineContext == null ? null : b.pipelineContext.apply(p); }

    public static class Builder<T extends Entity> {
        /**
         * Never read in this stub; AzureLib loads the entity's model from this location.
         */
        private final Function<T, ResourceLocation> model;
        private final Function<T, ResourceLocation> texture;
        private Function<T, RenderType> renderType;
        private Supplier<? extends AzEntityAnimator<? extends T>> animator;
        private Function<AzRendererPipeline, ? extends AzEntityModelRenderer<? extends T>> modelRenderer;
        private Function<AzRendererPipeline, ? extends AzEntityRendererPipelineContext<? extends T>> pipelineContext;

        private Builder(Function<T, ResourceLocation> model, Function<T, ResourceLocation> texture) {
            this.model = model;
            this.texture = texture;
        }

        public Builder<T> setModelRenderer(Function<AzRendererPipeline, ? extends AzEntityModelRenderer<? extends T>> factory) {
            this.modelRenderer = factory;
            return this;
        }

        public Builder<T> setAnimatorProvider(Supplier<? extends AzEntityAnimator<? extends T>> provider) {
            this.animator = provider;
            return this;
        }

        public Builder<T> setPipelineContext(Function<AzRendererPipeline, ? extends AzEntityRendererPipelineContext<? extends T>> factory) {
            this.pipelineContext = factory;
            return this;
        }

        public Builder<T> setRenderType(RenderType renderType) {
            this.renderType = entity -> renderType;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder<T> setRenderType(Function<? extends T, RenderType> renderType) {
            this.renderType = (Function<T, RenderType>) renderType;
            return this;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public <U extends T> AzEntityRendererConfig<U> build() {
            return new AzEntityRendererConfig<>((Builder) this);
        }
    }
}
