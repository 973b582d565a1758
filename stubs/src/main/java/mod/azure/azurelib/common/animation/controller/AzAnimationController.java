// Stand-in for AzureLib's AzAnimationController: a named animation channel of an animator.
package mod.azure.azurelib.common.animation.controller;

import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;

import net.minecraft.world.entity.Entity;

public record AzAnimationController<T extends Entity>(AzEntityAnimator<T> animator, String name, int transitionLength) {
    public static <T extends Entity> AzAnimationControllerBuilder<T> builder(AzEntityAnimator<T> animator, String name) {
        return new AzAnimationControllerBuilder<>(animator, name);
    }
}
