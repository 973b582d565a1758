package com.midadex.realmwalker.platform;

/**
 * Loader queries for the shared code, answered through Architectury on either loader.
 */
public final class Platform {

    /**
     * Static helpers only; never instantiated.
     */
    private Platform() {}

    /**
     * True when the given mod id is loaded on the running loader.
     */
    public static boolean isModLoaded(String modId) {
        return dev.architectury.platform.Platform.isModLoaded(modId);
    }
}
