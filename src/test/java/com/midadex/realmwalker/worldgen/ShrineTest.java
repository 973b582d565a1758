/*
 * Checks that the shrine feature is added to the surface structures of the plains biome only, that
 * placing it lays stone bricks at ground level, and that its simulacrum spawns exactly once, and
 * only after the chunk is loaded.
 */
package com.midadex.realmwalker.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.junit.jupiter.api.Test;

import standin.Host;

class ShrineTest {
    @Test
    void shrineIsInjectedIntoSurfaceBiomesOnly() {
        TestHost.start(Host.Loader.FABRIC, false);
        for (Host.StandinBiome biome : Host.BIOMES) {
            List<ResourceKey<PlacedFeature>> surface = biome.features().getOrDefault(GenerationStep.Decoration.SURFACE_STRUCTURES, List.of());
            // The biome id serves as the failure message, naming the biome that went wrong.
            assertEquals(biome.id().getPath().equals("plains") ? List.of(RealmwalkerWorldgen.SHRINE_PLACED) : List.of(), surface, biome.id().toString());
        }

        MinecraftServer server = Host.createServer();
        ServerLevel level = server.overworld();
        BlockPos origin = new BlockPos(400, 0, 400);
        assertTrue(Host.placeFeature(level, RealmwalkerWorldgen.SHRINE_PLACED, origin));
        BlockPos ground = new BlockPos(400, Host.GROUND_Y, 400);
        assertTrue(level.getBlockState(ground).is(Blocks.STONE_BRICKS));

        // Twenty ticks before Host.loadChunks spawn nothing, so spawning waits for the load.
        Host.tick(server, 20);
        assertEquals(List.of(), simulacra(level));

        Host.loadChunks(level, origin, 0);
        Host.tick(server, 1);
        List<RealmwalkerSimulacrumEntity> spawned = simulacra(level);
        assertEquals(1, spawned.size());
        // The simulacrum is anchored to the brick block and stands on top of it.
        assertEquals(ground, spawned.get(0).getAnchorPos());
        assertEquals(ground.above(), spawned.get(0).blockPosition());
        // Twenty more ticks must not add a second simulacrum.
        Host.tick(server, 20);
        assertEquals(1, simulacra(level).size());
    }

    private static List<RealmwalkerSimulacrumEntity> simulacra(ServerLevel level) {
        return level.getAllEntities().stream().filter(e -> e instanceof RealmwalkerSimulacrumEntity)
                .map(e -> (RealmwalkerSimulacrumEntity) e).toList();
    }
}
