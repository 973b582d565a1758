/*
 * Gives every server world its own tick scheduler by mixing WorldScheduler state into ServerLevel.
 * The world's game time is the clock, a map keyed by absolute game tick holds delayed tasks, and a
 * list holds zero-delay tasks. The scheduler runs once per world tick, after the world's own tick
 * work.
 */
package com.midadex.realmwalker.mixin;

import com.midadex.realmwalker.util.WorldScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class ServerWorldMixin implements WorldScheduler {
	@Override
	public long getWorldScheduleTime() {
		// The cast through Object lets the mixin reach Level methods on the instance it is applied
		// to.
		return ((Level) (Object) this).getGameTime();
	}

	private final Map<Long, List<Runnable>> realmwalker$scheduledTasks = new HashMap<>();

	@Override
	public Map<Long, List<Runnable>> getWorldScheduleTasks() {
		return realmwalker$scheduledTasks;
	}

	private final ArrayList<Runnable> realmwalker$immediateTasks = new ArrayList<>();
	@Override
	public ArrayList<Runnable> getWorldImmediateTasks() {
		return realmwalker$immediateTasks;
	}

	@Inject(method = "tick(Ljava/util/function/BooleanSupplier;)V", at = @At("TAIL"))
	private void realmwalker$tick_TAIL(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
		this.updateScheduledTasksRealmwalker();
	}
}
