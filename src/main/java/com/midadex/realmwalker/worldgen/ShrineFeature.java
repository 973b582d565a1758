package com.midadex.realmwalker.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A small stone-brick shrine on the surface: a 3x3 floor set into the ground with a two-block post at each
 * corner. The centre of the floor is marked so {@link ShrineSpawnManager} spawns its simulacrum there.
 */
public class ShrineFeature extends Feature<NoneFeatureConfiguration> {

    public ShrineFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        // WORLD_SURFACE_WG gives the first free block above the surface. below() makes the floor
        // replace the top ground block.
        BlockPos ground = world.getHeightmapPos(Heightmap.Types.WORLD_SURFACE_WG, context.origin()).below();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Flag 2 sends the change to clients without neighbour updates.
                world.setBlock(ground.offset(dx, 0, dz), Blocks.STONE_BRICKS.defaultBlockState(), 2);
                // Corners only, where both offsets are nonzero, giving four posts that are two
                // blocks tall.
                if (dx != 0 && dz != 0) {
                    world.setBlock(ground.offset(dx, 1, dz), Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), 2);
                    world.setBlock(ground.offset(dx, 2, dz), Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), 2);
                }
            }
        }
        // Marked only after all blocks are set, at the centre of the floor.
        ShrineSpawnManager.markPending(world.getLevel(), ground);
        return true;
    }
}
