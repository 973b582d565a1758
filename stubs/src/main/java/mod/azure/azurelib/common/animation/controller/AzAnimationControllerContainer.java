// Stand-in for AzureLib's AzAnimationControllerContainer: an animator's controllers by name.
package mod.azure.azurelib.common.animation.controller;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class AzAnimationControllerContainer<T extends Entity> {
    private final Map<String, AzAnimationController<T>> controllers = new LinkedHashMap<>();

    public void add(AzAnimationController<T> controller) {
        controllers.put(controller.name(), controller);
    }
}
