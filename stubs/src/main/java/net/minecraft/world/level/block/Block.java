// Stand-in for Minecraft's Block: air, a full solid cube or a fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public enum Kind { AIR, SOLID, FLUID }

    private final String name;
    private final Kind kind;
    private final BlockState defaultState;

    public Block(String name, Kind kind) {
        this.name = name;
        this.kind = kind;
        this.defaultState = new BlockState(this);
    }

    public Kind kind() { return kind; }
    public BlockState defaultBlockState() { return defaultState; }
    @Override public String toString() { return name; }
}
