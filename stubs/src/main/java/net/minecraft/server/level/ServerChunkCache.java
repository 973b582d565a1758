// Stand-in for Minecraft's ServerChunkCache: which chunks of a level are loaded.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private final Set<Long> loaded = new HashSet<>();

    public boolean hasChunk(int x, int z) { return loaded.contains(ChunkPos.asLong(x, z)); }

    public void setLoaded(int x, int z, boolean isLoaded) {
        if (isLoaded) loaded.add(ChunkPos.asLong(x, z));
        else loaded.remove(ChunkPos.asLong(x, z));
    }
}
