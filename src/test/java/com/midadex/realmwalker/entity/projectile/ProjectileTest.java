/*
 * Fires bolt and sword wave projectiles in a live overworld and checks homing, hit effects,
 * lifetime and walls. The server and level are shared by every test, so each test puts its owner
 * and targets at its own z to keep their entities apart. The bolt helper builds, aims and adds a
 * bolt; each test then advances the server with Host.tick and reads entity state.
 */
package com.midadex.realmwalker.entity.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class ProjectileTest {
    private static MinecraftServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        server = TestHost.startServer(Host.Loader.FABRIC);
        level = server.overworld();
    }

    private static RealmwalkerBoltEntity bolt(RealmwalkerSimulacrumEntity owner, RealmwalkerVariant variant, Vec3 direction) {
        // The last argument, 5, matches the drop from 20 to 15 health asserted after a bolt hits.
        RealmwalkerBoltEntity bolt = new RealmwalkerBoltEntity(level, owner, variant, 5F);
        // Inaccuracy 0 sends the bolt exactly along the given direction at 0.6 blocks a tick, so
        // runs repeat.
        bolt.shoot(direction.x, direction.y, direction.z, 0.6F, 0F);
        level.addFreshEntity(bolt);
        return bolt;
    }

    @Test
    void boltTurnsTowardItsHomingTarget() {
        ServerPlayer target = Host.addPlayer(level, "Homed", 12.5, 16.5);
        RealmwalkerBoltEntity bolt = bolt(TestHost.spawnSimulacrum(level, 0.5, 10.5), RealmwalkerVariant.OVERWORLD, new Vec3(1, 0, 0));
        bolt.setHomingTarget(target);
        // Ignoring height, the target is 12 blocks along x and 6 along z, so the opening angle is
        // near atan(0.5), about 0.46 radians; four ticks must cut it by more than 0.05.
        double before = angleToTarget(bolt, target);
        Host.tick(server, 4);
        assertTrue(angleToTarget(bolt, target) < before - 0.05);
    }

    private static double angleToTarget(RealmwalkerBoltEntity bolt, ServerPlayer target) {
        // Arc cosine of the dot product of two unit vectors gives the angle in radians between the
        // bolt's heading and the line to the target's eyes; 0 means dead on.
        return Math.acos(bolt.getDeltaMovement().normalize().dot(target.getEyePosition().subtract(bolt.position()).normalize()));
    }

    @Test
    void boltHitsWithItsVariantEffectAndIsGone() {
        ServerPlayer burnt = Host.addPlayer(level, "Burnt", 6.5, -20.5);
        RealmwalkerBoltEntity nether = bolt(TestHost.spawnSimulacrum(level, 0.5, -20.5), RealmwalkerVariant.NETHER, new Vec3(1, -0.1, 0));
        ServerPlayer slowed = Host.addPlayer(level, "Slowed", 6.5, -30.5);
        RealmwalkerBoltEntity deep = bolt(TestHost.spawnSimulacrum(level, 0.5, -30.5), RealmwalkerVariant.DEEP, new Vec3(1, -0.1, 0));
        // Twenty ticks at 0.6 cover about 12 blocks before any slowing, twice the 6-block gap to
        // each player.
        Host.tick(server, 20);
        assertTrue(nether.isRemoved() && deep.isRemoved());
        assertEquals(15F, burnt.getHealth());
        assertTrue(burnt.isOnFire());
        assertFalse(burnt.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(15F, slowed.getHealth());
        assertTrue(slowed.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void boltStopsAtASolidBlockAndOtherwiseLives80Ticks() {
        // The column at x 5 spans z -40 to -39, so the walled bolt fired along x at z -39.5 flies
        // into it.
        for (int y = 64; y <= 67; y++) level.setBlockAndUpdate(new BlockPos(5, y, -40), Blocks.STONE.defaultBlockState());
        RealmwalkerBoltEntity walled = bolt(TestHost.spawnSimulacrum(level, 0.5, -39.5), RealmwalkerVariant.END, new Vec3(1, 0, 0));
        RealmwalkerBoltEntity free = bolt(TestHost.spawnSimulacrum(level, 0.5, -50.5), RealmwalkerVariant.END, new Vec3(0, 1, 0));
        Host.tick(server, 10);
        assertTrue(walled.isRemoved());
        assertTrue(walled.getX() < 5);
        // Still alive after 80 ticks in all, and gone after the 81st.
        Host.tick(server, 70);
        assertFalse(free.isRemoved());
        Host.tick(server, 1);
        assertTrue(free.isRemoved());
    }

    @Test
    void swordWaveHurtsEachEntityInItsLaneOnceAndStopsAtAWall() {
        RealmwalkerSimulacrumEntity owner = TestHost.spawnSimulacrum(level, 0.5, 60.5);
        ServerPlayer first = Host.addPlayer(level, "First", 4.5, 60.5);
        ServerPlayer beside = Host.addPlayer(level, "Beside", 6.5, 61.5);
        ServerPlayer behindWall = Host.addPlayer(level, "Behind", 14.5, 60.5);
        // This wall at x 10, over z 58 to 63 and y 64 to 67, stands between the wave and the
        // player at x 14.5.
        for (int z = 58; z <= 63; z++)
            for (int y = 64; y <= 67; y++) level.setBlockAndUpdate(new BlockPos(10, y, z), Blocks.STONE.defaultBlockState());
        SwordWaveEntity wave = new SwordWaveEntity(level, owner, RealmwalkerVariant.OVERWORLD, 3F, 1F, false);
        wave.aimAt(first);
        level.addFreshEntity(wave);
        Host.tick(server, 30);
        assertTrue(wave.isRemoved());
        // 17 is 20 less 3 taken once, so each player in the lane was hit exactly one time over the
        // 30 ticks.
        assertEquals(17F, first.getHealth());
        assertEquals(17F, beside.getHealth());
        assertEquals(20F, behindWall.getHealth());
    }
}
