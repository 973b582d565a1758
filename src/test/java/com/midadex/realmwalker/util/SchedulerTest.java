/*
 * Exercises the level scheduler and the spell sequencer on a live overworld by recording each
 * callback into a list, ticking, and comparing order and game times. Delays count from the game
 * time at scheduling, and a negative delay runs inside the schedule call. Client levels carry no
 * scheduler, so work sent to them is dropped. The echo, repeat and cascade patterns are checked
 * through the contexts they hand their callbacks.
 */
package com.midadex.realmwalker.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.midadex.realmwalker.TestHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class SchedulerTest {
    private static MinecraftServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        server = TestHost.startServer(Host.Loader.FABRIC);
        level = server.overworld();
    }

    @Test
    void serverLevelsCarryTheSchedulerAndClientLevelsDoNot() {
        assertInstanceOf(WorldScheduler.class, level);
        ClientLevel client = new ClientLevel(Level.OVERWORLD, Host.GROUND_Y);
        assertNull(RealmwalkerScheduler.of(client));
        List<Integer> ran = new ArrayList<>();
        // Even delay -1, which runs at once on a server, does nothing here, and neither does the
        // sequencer.
        RealmwalkerScheduler.schedule(client, -1, () -> ran.add(1));
        SpellSequencer.echo(client, SpellSequencer.EchoSpec.spellEcho(), ctx -> ran.add(2));
        assertEquals(List.of(), ran);
    }

    @Test
    void tasksRunOnTheTickTheirDelayNames() {
        long now = level.getGameTime();
        List<String> ran = new ArrayList<>();
        RealmwalkerScheduler.schedule(level, 3, () -> ran.add("3@" + level.getGameTime()));
        RealmwalkerScheduler.schedule(level, -1, () -> ran.add("at once"));
        assertEquals(List.of("at once"), ran);
        RealmwalkerScheduler.schedule(level, 0, () -> ran.add("0@" + level.getGameTime()));
        RealmwalkerScheduler.schedule(level, 2, () -> {
            RealmwalkerScheduler.schedule(level, -1, () -> ran.add("inner-1@" + level.getGameTime()));
            RealmwalkerScheduler.schedule(level, 0, () -> ran.add("inner0@" + level.getGameTime()));
        });
        Host.tick(server, 4);
        // Traced from now: -1 ran during scheduling; 0 runs on the next tick, now+1; the 2-tick
        // task runs at now+2, where its -1 child runs inside it and its 0 child waits for now+3;
        // at now+3 that child runs ahead of the 3-tick task queued earlier.
        assertEquals(List.of("at once", "0@" + (now + 1), "inner-1@" + (now + 2), "inner0@" + (now + 3), "3@" + (now + 3)), ran);
    }

    @Test
    void repeatStepsEveryIntervalAndRepeatWhileStopsOnFalse() {
        long now = level.getGameTime();
        List<String> ran = new ArrayList<>();
        // From the output, the first step comes 2 ticks in and then one every 4 ticks, three steps
        // in all, at 2, 6 and 10.
        RealmwalkerScheduler.repeat(level, 2, 3, 4, i -> ran.add(i + "@" + (level.getGameTime() - now)));
        RealmwalkerScheduler.repeatWhile(level, 1, 5, 1, i -> {
            ran.add("w" + i);
            // Returning false at index 1 ends the loop, so only w0 and w1 appear.
            return i < 1;
        });
        Host.tick(server, 20);
        assertEquals(List.of("w0", "0@2", "w1", "1@6", "2@10"), ran);
    }

    @Test
    void sequencerDeliversTheContextsOfEachPattern() {
        List<String> echoes = new ArrayList<>();
        SpellSequencer.echo(level, SpellSequencer.EchoSpec.greaterSpellEcho(),
                ctx -> echoes.add(ctx.index() + ":" + ctx.areaMultiplier() + "/" + ctx.damageMultiplier() + "/" + ctx.isOriginal()));
        List<Float> repeats = new ArrayList<>();
        SpellSequencer.repeat(level, SpellSequencer.RepeatSpec.unleash(), ctx -> repeats.add(ctx.damageMultiplier()));
        List<Integer> oneSeal = new ArrayList<>();
        // The extra argument 1 leaves two contexts, indices 0 and 1, where the unleash default
        // gives three.
        SpellSequencer.repeat(level, SpellSequencer.RepeatSpec.unleash(), 1, ctx -> oneSeal.add(ctx.index()));
        List<SpellSequencer.CascadeContext> cascade = new ArrayList<>();
        // The direction's length of 2 does not stretch the 6-block spacing: points land at z -6, 0
        // and 6.
        SpellSequencer.cascade(level, new Vec3(0, 64, 0), new Vec3(0, 0, 2),
                SpellSequencer.CascadeSpec.spellCascade(6.0).withSpacing(6.0), cascade::add);
        List<Vec3> tilted = new ArrayList<>();
        // Tilting the direction upward still yields positions level at y 64, so its vertical part
        // is dropped.
        SpellSequencer.cascade(level, new Vec3(0, 64, 0), new Vec3(0, 1, 1),
                SpellSequencer.CascadeSpec.spellCascade(6.0).withSpacing(6.0), ctx -> tilted.add(ctx.position()));
        Host.tick(server, 20);
        assertEquals(List.of("0:1.0/1.0/true", "1:1.5/1.3/false", "2:2.0/1.6/false"), echoes);
        assertEquals(List.of(1.0F, 0.5F, 0.5F), repeats);
        assertEquals(List.of(0, 1), oneSeal);
        assertEquals(List.of(new Vec3(0, 64, -6), new Vec3(0, 64, 0), new Vec3(0, 64, 6)),
                cascade.stream().map(SpellSequencer.CascadeContext::position).toList());
        assertEquals(List.of(new Vec3(0, 64, -6), new Vec3(0, 64, 0), new Vec3(0, 64, 6)), tilted);
        // The centre gets 0.8 and both ends 0.64, compared within 1e-6 for float rounding.
        assertEquals(0.64F, cascade.get(0).areaMultiplier(), 1.0E-6F);
        assertEquals(0.8F, cascade.get(1).areaMultiplier(), 1.0E-6F);
        assertEquals(0.64F, cascade.get(2).areaMultiplier(), 1.0E-6F);
        assertEquals(List.of(false, true, false), cascade.stream().map(SpellSequencer.CascadeContext::isCenter).toList());
    }
}
