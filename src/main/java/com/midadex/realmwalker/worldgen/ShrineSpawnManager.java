package com.midadex.realmwalker.worldgen;

import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import dev.architectury.event.events.common.TickEvent;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Marks newly-placed shrines as "spawn a simulacrum here" and then defers
 * the actual entity spawn until the chunk is loaded, using
 * {@code EntityType.create} + {@code addFreshEntity}.
 *
 * Pending spawns are stored in a global concurrent map keyed by chunk
 * coordinate. A post-tick event per server level drains entries whose chunk
 * is now present in {@link ServerLevel#getChunkSource()}.
 */
public final class ShrineSpawnManager {

    private ShrineSpawnManager() {}

    private record Pending(ResourceKey<Level> world, BlockPos pos) {}

    /**
     * There is one entry per chunk, so a second shrine marked in the same chunk replaces the first
     * before it spawns. Entries for every dimension share this map.
     */
    private static final Map<Long, Pending> PENDING = new ConcurrentHashMap<>();

    public static void markPending(ServerLevel world, BlockPos ground) {
        PENDING.put(new ChunkPos(ground).toLong(), new Pending(world.dimension(), ground));
    }

    public static void register() {
        TickEvent.SERVER_LEVEL_POST.register(ShrineSpawnManager::drain);
    }

    private static void drain(ServerLevel world) {
        // This cheap exit matters because it runs after every tick of every level.
        if (PENDING.isEmpty()) return;
        Iterator<Map.Entry<Long, Pending>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Pending> entry = it.next();
            Pending pending = entry.getValue();
            // Entries from other dimensions are left for their own level's tick.
            if (!pending.world().equals(world.dimension())) continue;
            ChunkPos chunkPos = new ChunkPos(entry.getKey());
            if (!world.getChunkSource().hasChunk(chunkPos.x, chunkPos.z)) continue;
            // The entry is removed before spawning, so a failed spawn is never retried.
            it.remove();
            spawn(world, pending.pos());
        }
    }

    private static void spawn(ServerLevel world, BlockPos ground) {
        RealmwalkerSimulacrumEntity simulacrum = RealmwalkerEntities.SIMULACRUM.create(world);
        // If create returns null, the pending entry is already gone and nothing is spawned.
        if (simulacrum == null) return;
        // The entity is centred on the block and stands one block above the ground position, with
        // a random yaw between 0 and 360.
        simulacrum.moveTo(ground.getX() + 0.5, ground.above().getY(), ground.getZ() + 0.5,
                world.getRandom().nextFloat() * 360.0F, 0.0F);
        simulacrum.randomize();
        simulacrum.setAnchorPos(ground);
        // If the level rejects the entity, it is discarded rather than left detached.
        if (!world.addFreshEntity(simulacrum)) {
            simulacrum.discard();
        }
    }
}
