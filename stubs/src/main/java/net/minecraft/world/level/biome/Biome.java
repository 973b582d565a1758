// Stand-in for Minecraft's Biome: only a type for biome tags and keys here.
package net.minecraft.world.level.biome;

public final class Biome {}
