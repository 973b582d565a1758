// Stand-in for Minecraft's WorldGenLevel: what a feature may read and write while it is placed.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface WorldGenLevel extends ServerLevelAccessor {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos);
    RandomSource getRandom();
}
