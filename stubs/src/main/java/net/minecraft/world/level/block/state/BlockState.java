// Stand-in for Minecraft's BlockState: the state of one block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public boolean is(Block other) { return block == other; }
    public boolean isAir() { return block.kind() == Block.Kind.AIR; }
    public boolean isSolid() { return block.kind() == Block.Kind.SOLID; }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return isSolid() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return isSolid(); }

    public FluidState getFluidState() {
        return block.kind() == Block.Kind.FLUID ? FluidState.WATER : FluidState.EMPTY;
    }

    @Override public String toString() { return block.toString(); }
}
