/*
 * Static entry points that let shared code schedule work on any Level. They act only when the
 * level is a server world carrying the scheduler; otherwise the task is dropped without running.
 */
package com.midadex.realmwalker.util;

import java.util.function.IntConsumer;
import java.util.function.IntPredicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class RealmwalkerScheduler {
	private RealmwalkerScheduler() {
	}

	/**
	 * Returns null for client worlds and for a null world, since instanceof is false for both;
	 * SpellSequencer also resolves its scheduler through this.
	 */
	static WorldScheduler of(Level world) {
		if (world instanceof ServerLevel serverWorld && serverWorld instanceof WorldScheduler scheduler) {
			return scheduler;
		}
		return null;
	}

	public static void schedule(Level world, int ticks, Runnable task) {
		WorldScheduler scheduler = of(world);
		if (scheduler != null) {
			scheduler.scheduleRealmwalker(ticks, task);
		}
	}
	public static void repeat(Level world, int initialDelay, int count, int interval, IntConsumer step) {
		WorldScheduler scheduler = of(world);
		if (scheduler != null) {
			scheduler.repeatRealmwalker(initialDelay, count, interval, step);
		}
	}
	public static void repeatWhile(Level world, int initialDelay, int count, int interval, IntPredicate step) {
		WorldScheduler scheduler = of(world);
		if (scheduler != null) {
			scheduler.repeatWhileRealmwalker(initialDelay, count, interval, step);
		}
	}

}
