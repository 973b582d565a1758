// Stand-in for AzureLib's AzEntityAnimator: an entity's animator; its controllers are registered on first use.
package mod.azure.azurelib.common.animation.impl;

import mod.azure.azurelib.common.animation.AzAnimatorConfig;
import mod.azure.azurelib.common.animation.controller.AzAnimationControllerContainer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class AzEntityAnimator<T extends Entity> {
    private final AzAnimatorConfig config;
    private AzAnimationControllerContainer<T> container;

    protected AzEntityAnimator(AzAnimatorConfig config) {
        this.config = config;
    }

    public abstract void registerControllers(AzAnimationControllerContainer<T> container);

    public abstract ResourceLocation getAnimationLocation(T animatable);

    public AzAnimationControllerContainer<T> getAnimationControllerContainer() {
        if (container == null) {
            container = new AzAnimationControllerContainer<>();
            registerControllers(container);
        }
        return container;
    }
}
