// Stand-in for Architectury's Platform: answers from the stand-in host's list of installed mods.
package dev.architectury.platform;

public final class Platform {
    private Platform() {}

    public static boolean isModLoaded(String id) { return standin.Host.isInstalled(id); }
}
