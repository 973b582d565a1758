// Stand-in host's example: boots Mixin, starts the mod as Fabric or NeoForge, ticks a world with one player.
package standin;

import standin.mixin.MixinBoot;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        // Mixin must be booted before the host's classes, which name ServerLevel, are loaded.
        MixinBoot.boot();
        System.setProperty("standin.configDir", System.getProperty("standin.configDir", "run/config"));
        ExampleRun.run(args.length > 0 ? args[0] : "fabric");
    }
}
