/*
 * Drives the night spawner from post-tick events for each server level and keeps its counters in
 * static fields shared by all levels; only overworld ticks with mob spawning enabled advance them.
 * A one-minute check timer feeds a twenty-minute cycle counter, and each finished cycle that ends
 * at night raises the chance and rolls once. A successful roll picks a random player, searches a
 * ring around them for standing room, and adds an event-spawned simulacrum with a five-minute
 * despawn countdown.
 */
package com.midadex.realmwalker.entity;

import dev.architectury.event.events.common.TickEvent;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Periodically rolls, at night in the overworld, to form an event simulacrum near a
 * random player; the chance rises with each roll and resets after a successful spawn.
 */
public final class SimulacrumNightSpawnManager {
    /**
     * Tick counts at twenty ticks per second: a check every 1200 ticks, a cycle every 24000, a
     * despawn after 6000.
     */
    private static final int CHECK_INTERVAL = 20 * 60;
    private static final int SPAWN_DELAY = 20 * 60 * 20;
    private static final int CHANCE_MIN = 25;
    private static final int CHANCE_MAX = 75;
    private static final int CHANCE_RAISE = 25;
    private static final int SPAWN_RING_MIN = 24;
    private static final int SPAWN_RING_MAX = 48;
    private static final int SPAWN_ATTEMPTS = 10;
    private static final int DESPAWN_DELAY = 20 * 60 * 5;

    private static int spawnTimer = CHECK_INTERVAL;
    private static int spawnDelay = SPAWN_DELAY;
    private static int spawnChance = CHANCE_MIN;

    private SimulacrumNightSpawnManager() {}

    public static void register() {
        TickEvent.SERVER_LEVEL_POST.register(SimulacrumNightSpawnManager::tick);
    }

    private static void tick(ServerLevel world) {
        if (!world.dimension().equals(Level.OVERWORLD)) return;
        if (!world.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) return;

        if (--spawnTimer > 0) return;
        spawnTimer = CHECK_INTERVAL;

        // Twenty checks of 1200 ticks use up the 24000-tick delay. The delay is reset before the
        // night check, so a cycle that ends in daytime is lost and the next try is a full cycle
        // away.
        spawnDelay -= CHECK_INTERVAL;
        if (spawnDelay > 0) return;
        spawnDelay = SPAWN_DELAY;

        if (!world.isNight()) return;

        // The chance rises before the roll: starting from 25, the first night roll uses 50, the
        // next 75, and the clamp keeps it there.
        spawnChance = Mth.clamp(spawnChance + CHANCE_RAISE, CHANCE_MIN, CHANCE_MAX);

        // nextInt(100) yields 0 to 99, and the spawn goes ahead when the roll is at most the
        // chance, so at a chance of 50 the rolls 0 through 50 pass.
        if (world.getRandom().nextInt(100) > spawnChance) return;

        // Only a spawn that actually happens resets the chance; a failed placement leaves it
        // raised for the next cycle.
        if (trySpawn(world)) {
            spawnChance = CHANCE_MIN;
        }
    }

    private static boolean trySpawn(ServerLevel world) {
        List<ServerPlayer> players = world.players();
        if (players.isEmpty()) return false;

        ServerPlayer player = players.get(world.getRandom().nextInt(players.size()));
        BlockPos pos = findSpawnPos(world, player.blockPosition());
        if (pos == null) return false;

        RealmwalkerSimulacrumEntity simulacrum = RealmwalkerEntities.SIMULACRUM.create(world);
        if (simulacrum == null) return false;

        simulacrum.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                world.getRandom().nextFloat() * 360.0F, 0.0F);
        simulacrum.finalizeSpawn(world, world.getCurrentDifficultyAt(pos),
                MobSpawnType.EVENT, null);
        // The entity is marked after finalizeSpawn, so it already has its random variant and kit,
        // and before it is added, so it never ticks as persistent.
        simulacrum.markEventSpawned(DESPAWN_DELAY);
        world.addFreshEntity(simulacrum);
        return true;
    }

    private static BlockPos findSpawnPos(ServerLevel world, BlockPos origin) {
        RandomSource random = world.getRandom();
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // The distance is uniform between 24 and 48 blocks in a random direction; for example,
            // angle 0 and distance 30 give x + 30 with z unchanged.
            double dist = SPAWN_RING_MIN + random.nextDouble() * (SPAWN_RING_MAX - SPAWN_RING_MIN);
            int x = origin.getX() + (int) Math.round(Math.cos(angle) * dist);
            int z = origin.getZ() + (int) Math.round(Math.sin(angle) * dist);
            // Shifting by 4 turns block coordinates into chunk coordinates; points in chunks that
            // are not loaded are skipped, so the search never loads terrain.
            if (!world.hasChunk(x >> 4, z >> 4)) continue;
            // Takes the highest motion-blocking block while ignoring leaves, so a spawn lands on
            // the ground beneath a canopy rather than on the treetops.
            BlockPos top = world.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z));
            if (isValidSpawn(world, top)) return top;
        }
        return null;
    }

    private static boolean isValidSpawn(ServerLevel world, BlockPos pos) {
        // Rejects any fluid at the foot block, requires a solid block below that passes the
        // redstone-conductor test, and requires the mob's bounding box, centered on the block, to
        // collide with nothing.
        if (!world.getFluidState(pos).isEmpty()) return false;
        BlockPos below = pos.below();
        if (!world.getBlockState(below).isRedstoneConductor(world, below)) return false;
        return world.noCollision(RealmwalkerEntities.SIMULACRUM.getDimensions()
                .makeBoundingBox(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5));
    }
}
