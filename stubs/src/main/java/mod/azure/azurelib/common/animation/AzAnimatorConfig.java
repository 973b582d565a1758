// Stand-in for AzureLib's AzAnimatorConfig: an animator's settings (only the default exists here).
package mod.azure.azurelib.common.animation;

public final class AzAnimatorConfig {
    private static final AzAnimatorConfig DEFAULT = new AzAnimatorConfig();

    private AzAnimatorConfig() {}

    public static AzAnimatorConfig defaultConfig() {
        return DEFAULT;
    }
}
