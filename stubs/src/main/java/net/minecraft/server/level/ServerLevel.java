// Stand-in for Minecraft's ServerLevel: a server dimension that ticks time and entities and records particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements ServerLevelAccessor, WorldGenLevel {
    public record SentParticle(ParticleOptions type, ServerPlayer viewer, double x, double y, double z, int count) {}

    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    public final List<SentParticle> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int groundY) {
        super(dimension, false, groundY);
        this.server = server;
    }

    @Override public ServerLevel getLevel() { return this; }
    @Override public MinecraftServer getServer() { return server; }
    public GameRules getGameRules() { return server.getGameRules(); }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public boolean hasChunk(int x, int z) { return chunkSource.hasChunk(x, z); }
    /**
     * Always 1.5 here, while Minecraft works out local difficulty from the difficulty setting, the
     * time and the chunk.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(1.5F); }

    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
    }

    public Entity getEntity(UUID uuid) {
        return getAllEntities().stream().filter(e -> !e.isRemoved() && e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Records the call instead of sending it, and returns the count of all players, whereas
     * Minecraft counts only those in range.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticle(type, null, x, y, z, count));
        return players().size();
    }

    public boolean sendParticles(ServerPlayer viewer, ParticleOptions type, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticle(type, viewer, x, y, z, count));
        return true;
    }

    /**
     * Both clocks always advance by one; the daylight game rule and hasTimeLeft are ignored.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        tickEntities();
    }
}
