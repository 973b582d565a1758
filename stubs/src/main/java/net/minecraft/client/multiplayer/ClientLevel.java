// Stand-in for Minecraft's ClientLevel: a client-side level that ticks its entities.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, int groundY) {
        super(dimension, true, groundY);
    }

    public void tick() {
        gameTime++;
        dayTime++;
        tickEntities();
    }
}
