// Stand-in for AzureLib's AzPlayBehaviors: the play behaviours the mod uses.
package mod.azure.azurelib.common.animation.play_behavior;

public final class AzPlayBehaviors {
    public static final AzPlayBehavior LOOP = new AzPlayBehavior("loop");
    public static final AzPlayBehavior PLAY_ONCE = new AzPlayBehavior("play_once");

    private AzPlayBehaviors() {}
}
