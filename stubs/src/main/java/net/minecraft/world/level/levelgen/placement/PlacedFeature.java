// Stand-in for Minecraft's PlacedFeature: a configured feature with its placement (read from data by the host).
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.resources.ResourceLocation;

public record PlacedFeature(ResourceLocation feature) {}
