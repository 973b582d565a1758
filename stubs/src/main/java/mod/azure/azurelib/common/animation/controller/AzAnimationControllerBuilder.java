// Stand-in for AzureLib's AzAnimationControllerBuilder: collects a controller's settings, then builds it.
package mod.azure.azurelib.common.animation.controller;

import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;

import net.minecraft.world.entity.Entity;

public class AzAnimationControllerBuilder<T extends Entity> {
    private final AzEntityAnimator<T> animator;
    private final String name;
    private int transitionLength;

    AzAnimationControllerBuilder(AzEntityAnimator<T> animator, String name) {
        this.animator = animator;
        this.name = name;
    }

    public AzAnimationControllerBuilder<T> setTransitionLength(int transitionLength) {
        this.transitionLength = transitionLength;
        return this;
    }

    public AzAnimationController<T> build() {
        return new AzAnimationController<>(animator, name, transitionLength);
    }
}
