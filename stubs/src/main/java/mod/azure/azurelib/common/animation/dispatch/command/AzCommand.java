// Stand-in for AzureLib's AzCommand: an animation command; sending it for an entity records it as that entity's current animation.
package mod.azure.azurelib.common.animation.dispatch.command;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import mod.azure.azurelib.common.animation.play_behavior.AzPlayBehavior;

import net.minecraft.world.entity.Entity;

public record AzCommand(String controllerName, String animationName, AzPlayBehavior playBehavior, float speed) {
    private static final Map<Entity, AzCommand> CURRENT = Collections.synchronizedMap(new WeakHashMap<>());

    public static AzCommand create(String controllerName, String animationName, AzPlayBehavior playBehavior) {
        return new AzCommand(controllerName, animationName, playBehavior, 1.0F);
    }

    public static AzCommand create(String controllerName, String animationName, AzPlayBehavior playBehavior,
                                   float transitionLength, float speed, float a, float b, float c, boolean flag) {
        return new AzCommand(controllerName, animationName, playBehavior, speed);
    }

    /**
     * Only stores the command against the entity in a weak map; AzureLib instead dispatches it so
     * the entity's animator plays it.
     */
    public void sendForEntity(Entity entity) {
        CURRENT.put(entity, this);
    }

    public static AzCommand current(Entity entity) {
        return CURRENT.get(entity);
    }
}
