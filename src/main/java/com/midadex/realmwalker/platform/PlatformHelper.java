package com.midadex.realmwalker.platform;

/**
 * Platform-specific operations abstracted from the shared Realmwalker code.
 */
public interface PlatformHelper {

    /**
     * Return {@code true} if a mod with the given ID is currently loaded.
     *
     * @param modId the mod ID to check
     */
    boolean isModLoaded(String modId);
}
