// Stand-in for Architectury's TickEvent: the post-tick event of each server level.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public interface TickEvent<T> {
    Event<ServerLevelTick> SERVER_LEVEL_POST = new Event<>(ServerLevelTick.class);

    void tick(T instance);

    interface LevelTick<T extends Level> extends TickEvent<T> {}

    interface ServerLevelTick extends LevelTick<ServerLevel> {}
}
