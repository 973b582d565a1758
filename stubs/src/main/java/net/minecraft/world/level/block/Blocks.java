// Stand-in for Minecraft's Blocks: the few blocks the stand-in worlds use.
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block("air", Block.Kind.AIR);
    public static final Block STONE = new Block("stone", Block.Kind.SOLID);
    public static final Block GRASS_BLOCK = new Block("grass_block", Block.Kind.SOLID);
    public static final Block STONE_BRICKS = new Block("stone_bricks", Block.Kind.SOLID);
    public static final Block CHISELED_STONE_BRICKS = new Block("chiseled_stone_bricks", Block.Kind.SOLID);
    public static final Block WATER = new Block("water", Block.Kind.FLUID);
}
