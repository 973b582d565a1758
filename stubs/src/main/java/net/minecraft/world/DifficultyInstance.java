// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a spot.
package net.minecraft.world;

public record DifficultyInstance(float effectiveDifficulty) {}
