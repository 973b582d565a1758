// Stand-in for Minecraft's ServerPlayer: a named player with a game mode, advancements and received messages.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private GameType gameMode = GameType.SURVIVAL;
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
        this.name = name;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public Component getName() { return Component.literal(name); }
    public PlayerAdvancements getAdvancements() { return advancements; }
    /**
     * Always returns true, whereas Minecraft returns false when the mode is already set.
     */
    public boolean setGameMode(GameType mode) { this.gameMode = mode; return true; }
    @Override public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    /**
     * Stores the message instead of sending it to a client.
     */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? actionBarMessages : chatMessages).add(message);
    }
}
