// Stand-in for NeoForge's FMLEnvironment: the side the host runs as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /**
     * Fixed to the dedicated server here. NeoForge sets it from the launched side.
     */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
