/*
 * Drives the simulacrum's combat on one shared Fabric server and reads the results from damage,
 * played sounds, particles and the current animation. player() moves each test into its own arena
 * 60 blocks further along x. Sound and particle filters look only near that arena, so effects from
 * earlier tests don't count. summon uses the Resonant Artifact, seeds the level random from the
 * arena, forces every move onto kit 0 and refreshes the brain's kit. Some tests call kit methods
 * directly on a discarded simulacrum or a spawned one to isolate a single effect.
 */
package com.midadex.realmwalker.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;
import com.midadex.realmwalker.entity.projectile.RealmwalkerBoltEntity;
import com.midadex.realmwalker.entity.projectile.SwordWaveEntity;
import com.midadex.realmwalker.item.RealmwalkerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.Host;

class CombatTest {
    private static MinecraftServer server;
    private static ServerLevel level;
    /**
     * x of the latest arena: 0 before any player, then 60, 120 and so on; it also seeds the level
     * random.
     */
    private static int arena;

    @BeforeAll
    static void start() {
        server = TestHost.startServer(Host.Loader.FABRIC);
        level = server.overworld();
    }

    /** A player in an arena of its own, and the simulacrum its Resonant Artifact summons, on the Overworld kit. */
    private static RealmwalkerSimulacrumEntity summon(ServerPlayer player, boolean simplified) {
        level.getRandom().setSeed(arena);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(RealmwalkerItems.RESONANT_ARTIFACT));
        player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND);
        RealmwalkerSimulacrumEntity simulacrum = level.getEntitiesOfClass(RealmwalkerSimulacrumEntity.class,
                player.getBoundingBox().inflate(5), e -> true).get(0);
        // Every entry of the kit assignment becomes 0. refreshKit then rebuilds the brain's kit
        // from the edited array.
        Arrays.fill(simulacrum.getKitAssignment(), (byte) 0);
        ((SimulacrumBrain) simulacrum.brain).refreshKit();
        simulacrum.setSimplified(simplified);
        return simulacrum;
    }

    private static ServerPlayer player() {
        // Adds 60 before placing, so the first fighter stands at x 60.5. The gap is wider than
        // twice the 20-block sound window.
        arena += 60;
        return Host.addPlayer(level, "Fighter" + arena, arena + 0.5, 0.5);
    }

    /** Ticks once, keeping the player alive and in place, and returns the sounds the tick played in its arena. */
    private static List<SoundEvent> tick(ServerPlayer player, double x, double z) {
        // The list's size before the tick marks where this tick's sounds begin. The 20-block x
        // window drops other arenas' sounds.
        int before = level.sounds.size();
        player.setHealth(player.getMaxHealth());
        player.teleportTo(x, Host.GROUND_Y + 1, z);
        Host.tick(server, 1);
        return level.sounds.subList(before, level.sounds.size()).stream()
                .filter(s -> Math.abs(s.x() - x) < 20).map(Level.PlayedSound::sound).toList();
    }

    @Test
    void comboHitsLandTheSlashDelayAfterTheSwingAndSweepTheArcInFront() {
        ServerPlayer player = player();
        RealmwalkerSimulacrumEntity simulacrum = summon(player, true);
        // Both bystanders start on the fighter and are repositioned every tick before the server
        // ticks.
        ServerPlayer inFront = Host.addPlayer(level, "InFront", player.getX(), player.getZ());
        ServerPlayer behind = Host.addPlayer(level, "Behind", player.getX(), player.getZ());
        // -1 until the first tick on which swing3 is the current animation.
        int swingTick = -1;
        for (int t = 0; t < 200; t++) {
            for (ServerPlayer p : List.of(player, inFront, behind)) p.setHealth(p.getMaxHealth());
            // Horizontal unit vector from the simulacrum to the fighter. The bystander in front
            // stands 0.8 beyond the fighter along it, the other 1.5 behind the simulacrum.
            Vec3 facing = player.position().subtract(simulacrum.position()).multiply(1, 0, 1).normalize();
            Vec3 front = player.position().add(facing.scale(0.8));
            Vec3 back = simulacrum.position().subtract(facing.scale(1.5));
            inFront.teleportTo(front.x, front.y, front.z);
            behind.teleportTo(back.x, back.y, back.z);
            Host.tick(server, 1);
            AzCommand current = AzCommand.current(simulacrum);
            if (swingTick < 0 && current != null && current.animationName().equals("animation.trespasser.swing3")) swingTick = t;
            // The first tick the fighter loses health must be exactly 5 after the swing. The
            // damage must come from the simulacrum, hurt the bystander in front too and spare the
            // one behind.
            if (player.getHealth() < player.getMaxHealth()) {
                assertTrue(swingTick >= 0, "hurt before any swing");
                assertEquals(5, t - swingTick);
                assertEquals(simulacrum, player.getLastDamageSource().getEntity());
                assertTrue(inFront.getHealth() < inFront.getMaxHealth());
                assertEquals(behind.getMaxHealth(), behind.getHealth());
                return;
            }
        }
        throw new AssertionError("the simulacrum never hurt the player");
    }

    @Test
    void aStartedMoveIsNotRestartedBeforeItsScaledCooldown() {
        ServerPlayer player = player();
        RealmwalkerSimulacrumEntity simulacrum = summon(player, true);
        ((SimulacrumBrain) simulacrum.brain).kit().setCooldownScalar(3F);
        List<Integer> comboStarts = new ArrayList<>();
        for (int t = 0; t < 600; t++) {
            if (tick(player, player.getX(), player.getZ()).contains(SoundEvents.EVOKER_CAST_SPELL)) comboStarts.add(t);
        }
        assertTrue(comboStarts.size() >= 2, comboStarts.toString());
        for (int i = 1; i < comboStarts.size(); i++) {
            // 36 brain ticks x 3, the brain ticking every other game tick; the combo itself lasts only 84.
            assertTrue(comboStarts.get(i) - comboStarts.get(i - 1) >= 214, comboStarts.toString());
        }
    }

    @Test
    void crossCutResolveSpiralsEightFramesOneTickApart() {
        ServerPlayer player = player();
        RealmwalkerSimulacrumEntity simulacrum = summon(player, true);
        // The body is discarded so only the resolve's particles appear. The spiral is centered 30
        // blocks along z, well away from the fighter.
        simulacrum.discard();
        Vec3 center = new Vec3(player.getX(), Host.GROUND_Y + 1, player.getZ() + 30);
        ((SimulacrumBrain) simulacrum.brain).kit().playCrossCutResolve(center);
        List<Long> perTick = new ArrayList<>();
        for (int t = 0; t < 10; t++) {
            int before = level.particles.size();
            Host.tick(server, 1);
            perTick.add(level.particles.subList(before, level.particles.size()).stream()
                    .filter(p -> Math.abs(p.x() - center.x) < 6 && Math.abs(p.z() - center.z) < 6).count());
        }
        // Counts within 6 blocks of the center show 123 particles on each of eight ticks in a row,
        // then none.
        assertEquals(List.of(123L, 123L, 123L, 123L, 123L, 123L, 123L, 123L, 0L, 0L), perTick);
    }

    @Test
    void crossCutSparesFellowSimulacraAndHurtsThePlayer() {
        ServerPlayer player = player();
        RealmwalkerSimulacrumEntity simulacrum = summon(player, true);
        // With the summoned body gone, the only simulacrum near the cut is the fellow one block
        // from the fighter. One tick after resolving at the fighter's position, the fellow's
        // health is unchanged and the fighter is hurt.
        simulacrum.discard();
        RealmwalkerSimulacrumEntity fellow = TestHost.spawnSimulacrum(level, player.getX() + 1, player.getZ());
        float health = fellow.getHealth();
        ((SimulacrumBrain) simulacrum.brain).kit().resolveCrossCut(player.position());
        Host.tick(server, 1);
        assertEquals(health, fellow.getHealth());
        assertTrue(player.getHealth() < player.getMaxHealth());
    }

    /** Nether's flame pillar and arc, End's crash splitter and Deep's nova ring each give their particles a velocity. */
    @ParameterizedTest
    @CsvSource({"1, 75", "2, 297", "3, 256"})
    void signatureParticlesAreSentMoving(byte kit, int moving) {
        ServerPlayer player = player();
        level.getRandom().setSeed(arena);
        // Spawned 200 blocks along z from the fighter. The count keeps only particles within 20
        // blocks of the simulacrum's z.
        RealmwalkerSimulacrumEntity simulacrum = TestHost.spawnSimulacrum(level, player.getX(), player.getZ() + 200);
        Arrays.fill(simulacrum.getKitAssignment(), kit);
        ((SimulacrumBrain) simulacrum.brain).refreshKit();
        int before = level.particles.size();
        ((SimulacrumBrain) simulacrum.brain).kit().resolveSignature(player);
        Host.tick(server, 10);
        // A count of 0 is how the host sends one particle whose offset is its velocity.
        assertEquals(moving, level.particles.subList(before, level.particles.size()).stream()
                .filter(p -> p.count() == 0 && Math.abs(p.z() - simulacrum.getZ()) < 20).count());
    }

    @Test
    void earlyHitIsAnsweredWithOneCounterCombo() {
        ServerPlayer player = player();
        RealmwalkerSimulacrumEntity simulacrum = summon(player, false);
        double x = player.getX(), z = player.getZ();
        // Six ticks with no combo start show that the simulacrum has not begun one by itself yet.
        for (int t = 0; t < 6; t++) assertFalse(tick(player, x, z).contains(SoundEvents.EVOKER_CAST_SPELL));
        simulacrum.hurt(player.damageSources().playerAttack(player), 1);
        List<SoundEvent> answer = new ArrayList<>(tick(player, x, z));
        answer.addAll(tick(player, x, z));
        // A 1-point hit brings exactly one combo start over the next two ticks. A second hit right
        // after brings none in ten ticks, so one counter answers both.
        assertEquals(1, answer.stream().filter(SoundEvents.EVOKER_CAST_SPELL::equals).count());
        simulacrum.hurt(player.damageSources().playerAttack(player), 1);
        for (int t = 0; t < 10; t++) assertFalse(tick(player, x, z).contains(SoundEvents.EVOKER_CAST_SPELL));
    }

    @Test
    void simplifiedSimulacraKeepToCombosGapClosersAndRepositions() {
        Set<String> simplified = tellsOfAFight(true);
        Set<String> full = tellsOfAFight(false);
        // The simplified fight shows none of the heavy tells, and the full fight at least one.
        assertEquals(Set.of(), simplified);
        assertFalse(full.isEmpty());
    }

    /** Blocks with a shield up close, then stands at mid and long range: which of the heavy moves showed. */
    private static Set<String> tellsOfAFight(boolean simplified) {
        ServerPlayer player = player();
        RealmwalkerSimulacrumEntity simulacrum = summon(player, simplified);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        player.startUsingItem(InteractionHand.OFF_HAND);
        Set<String> seen = new HashSet<>();
        double x = player.getX(), z = player.getZ();
        for (int t = 0; t < 900; t++) {
            double away = t < 300 ? 0 : t < 600 ? 10 : 20;
            List<SoundEvent> sounds = tick(player, x, z + away);
            if (sounds.contains(SoundEvents.ELDER_GUARDIAN_CURSE)) seen.add("guard breaker");
            if (sounds.contains(SoundEvents.EVOKER_PREPARE_ATTACK)) seen.add("signature or cross-cut");
            if (sounds.contains(SoundEvents.SHULKER_SHOOT)) seen.add("barrage");
            if (!level.getEntitiesOfClass(SwordWaveEntity.class, simulacrum.getBoundingBox().inflate(16), e -> true).isEmpty()) seen.add("sword wave");
            if (!level.getEntitiesOfClass(RealmwalkerBoltEntity.class, simulacrum.getBoundingBox().inflate(16), e -> true).isEmpty()) seen.add("bolt");
            AzCommand current = AzCommand.current(simulacrum);
            if (current != null && current.animationName().equals("animation.trespasser.charge_up")) seen.add("charge");
        }
        // The simulacrum still has a target at the end, so an empty set means the moves were
        // withheld, not that the fight stopped.
        assertNotNull(simulacrum.getTarget());
        return seen;
    }
}
