/*
 * Starts a NeoForge client and checks three things: renderers get registered, a simulacrum picks
 * its looping animation on base_controller from speed and aggression after each level tick, and
 * every attack method sends a one-shot animation. One ClientLevel and one simulacrum are built in
 * start() and shared by all tests. The movement and aggression set by one call therefore stay in
 * place until the next call changes them.
 */
package com.midadex.realmwalker.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import java.util.function.Consumer;

import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class AnimationTest {
    private static ClientLevel level;
    private static RealmwalkerSimulacrumEntity simulacrum;

    @BeforeAll
    static void start() {
        TestHost.start(Host.Loader.NEOFORGE, true);
        level = new ClientLevel(Level.OVERWORLD, Host.GROUND_Y);
        simulacrum = new RealmwalkerSimulacrumEntity(RealmwalkerEntities.SIMULACRUM, level);
        simulacrum.moveTo(0.5, Host.GROUND_Y + 1, 0.5, 0, 0);
        level.addFreshEntity(simulacrum);
    }

    /**
     * Speed is set along x only, so the horizontal speed equals the argument. Going by the checks
     * below, 0 gives idle, 0.03 walking and 0.3 running when not aggressive.
     */
    private static String animationAfterTick(double speed, boolean aggressive) {
        simulacrum.setDeltaMovement(speed, 0, 0);
        simulacrum.setAggressive(aggressive);
        // The command is read after level.tick(), so it reflects the movement and aggression set
        // just before.
        level.tick();
        AzCommand command = AzCommand.current(simulacrum);
        assertEquals("base_controller", command.controllerName());
        return command.animationName();
    }

    @Test
    void neoForgeClientRegistersRenderers() {
        assertFalse(Host.renderers.isEmpty());
    }

    @Test
    void clientTicksPickTheLoopFromSpeedAndAggression() {
        assertEquals("animation.trespasser.idle", animationAfterTick(0, false));
        assertEquals("animation.trespasser.walking", animationAfterTick(0.03, false));
        assertEquals("animation.trespasser.running", animationAfterTick(0.3, false));
        // Read right after the 0.3 tick, so the running loop is expected to play at 1.5 times
        // speed.
        assertEquals(1.5F, AzCommand.current(simulacrum).speed(), 1.0E-6F);
        assertEquals("animation.trespasser.hostile", animationAfterTick(0, true));
        // Aggression combined with movement switches to a loop from a different animation set than
        // the still hostile pose.
        assertEquals("animation.unknown.walk_loop", animationAfterTick(0.03, true));
    }

    @Test
    void movesSendTheirOneShotAnimations() {
        assertEquals("animation.trespasser.swing3", sent(s -> s.playComboSwing(0)));
        assertEquals("animation.trespasser.swing4", sent(s -> s.playComboSwing(1)));
        assertEquals("animation.trespasser.jumpswing", sent(s -> s.playComboSwing(2)));
        assertEquals("animation.trespasser.charge_up", sent(RealmwalkerSimulacrumEntity::playCrossCutCharge));
        assertEquals("animation.trespasser.sweep", sent(RealmwalkerSimulacrumEntity::playCrossCutSweep));
        // playSpecial sends the same charge_up animation as playCrossCutCharge.
        assertEquals("animation.trespasser.charge_up", sent(RealmwalkerSimulacrumEntity::playSpecial));
    }

    private static String sent(Consumer<RealmwalkerSimulacrumEntity> move) {
        // AzCommand.current reads the latest command for the entity, so it has to be read straight
        // after each move.
        move.accept(simulacrum);
        AzCommand command = AzCommand.current(simulacrum);
        assertEquals("base_controller", command.controllerName());
        assertEquals("play_once", command.playBehavior().name());
        return command.animationName();
    }
}
