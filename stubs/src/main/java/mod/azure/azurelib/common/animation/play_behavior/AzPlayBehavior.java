// Stand-in for AzureLib's AzPlayBehavior: how an animation plays (loop, once, ...), by name.
package mod.azure.azurelib.common.animation.play_behavior;

public record AzPlayBehavior(String name) {
}
