/*
 * Defines a tick scheduler that an implementer backs with a game-time clock and two task stores,
 * while the default methods do the queuing and running. Positive delays are filed under an
 * absolute tick, zero delays wait for the next update, and negative delays run at once. Repeats
 * are chained, so each run schedules the next. updateScheduledTasksRealmwalker must be called once
 * per tick to drain both stores.
 */
package com.midadex.realmwalker.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.IntPredicate;

public interface WorldScheduler {
	long getWorldScheduleTime();

	Map<Long, List<Runnable>> getWorldScheduleTasks();

	ArrayList<Runnable> getWorldImmediateTasks();

	default void scheduleRealmwalker(int ticks, Runnable task) {
		if (ticks < 0) {
			task.run();
			return;
		}
		if (ticks == 0) {
			this.getWorldImmediateTasks().add(task);
			return;
		}

		long executionTime = this.getWorldScheduleTime() + ticks;
		// getOrDefault alone would not store a new list in the map, hence the put below.
		List<Runnable> list = this.getWorldScheduleTasks().getOrDefault(executionTime, new ArrayList<>());
		list.add(task);
		this.getWorldScheduleTasks().put(executionTime, list);
	}

	default void repeatRealmwalker(int initialDelay, int count, int interval, IntConsumer step) {
		this.repeatWhileRealmwalker(initialDelay, count, interval, i -> {
			step.accept(i);
			return true;
		});
	}

	default void repeatWhileRealmwalker(int initialDelay, int count, int interval, IntPredicate step) {
		if (count <= 0) {
			return;
		}
		this.scheduleRepeatRealmwalker(Math.max(initialDelay, 0), 0, count, Math.max(interval, 1), step);
	}

	private void scheduleRepeatRealmwalker(int delay, int index, int count, int interval, IntPredicate step) {
		this.scheduleRealmwalker(delay, () -> {
			// A false result ends the chain, and later indexes are never scheduled.
			if (!step.test(index)) {
				return;
			}
			int next = index + 1;
			if (next < count) {
				this.scheduleRepeatRealmwalker(interval, next, count, interval, step);
			}
		});
	}

	default void updateScheduledTasksRealmwalker() {
		if (!this.getWorldImmediateTasks().isEmpty()) {
			// Copying and clearing first means tasks queued while these run, such as zero-delay
			// steps, wait for the next update instead of changing this list mid-loop.
			ArrayList<Runnable> copyTasks = new ArrayList<>(this.getWorldImmediateTasks());
			this.getWorldImmediateTasks().clear();

			for (Runnable task : copyTasks) {
				task.run();
			}
		}

		Map<Long, List<Runnable>> taskQueue = this.getWorldScheduleTasks();
		if (taskQueue.isEmpty()) {
			return;
		}

		long currentTime = this.getWorldScheduleTime();
		List<Runnable> currentTasks = taskQueue.get(currentTime);
		if (currentTasks == null) {
			return;
		}

		for (Runnable task : currentTasks) {
			task.run();
		}

		taskQueue.remove(currentTime);
	}
}
