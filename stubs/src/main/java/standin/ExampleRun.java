// Stand-in host's example run: what Example does once Mixin is booted.
package standin;

import java.util.Locale;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

final class ExampleRun {
    private ExampleRun() {}

    static void run(String loader) {
        Host.start(Host.Loader.valueOf(loader.toUpperCase(Locale.ROOT)), false);
        MinecraftServer server = Host.createServer();
        ServerPlayer player = Host.addPlayer(server.overworld(), "Steve", 0.5, 0.5);
        Host.tick(server, 100);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            registry.keySet().stream().filter(id -> id.getNamespace().equals("realmwalker"))
                    .forEach(id -> System.out.println(registry.key().location().getPath() + " " + id));
        }
        System.out.println("Ticked " + server.overworld().getGameTime() + " ticks; " + player.getName().getString() + " has "
                + player.getHealth() + " health.");
    }
}
