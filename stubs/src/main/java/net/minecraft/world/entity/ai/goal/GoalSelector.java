// Stand-in for Minecraft's GoalSelector: starts, stops and ticks goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        // Goals are kept sorted by priority in this stub, so lower numbers are tried first on each
        // pass; Minecraft keeps them in insertion order and compares priority only when flags
        // clash.
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public void tick(boolean reselect) {
        if (reselect) {
            for (WrappedGoal w : goals) {
                if (w.running && !w.goal.canContinueToUse()) w.stop();
            }
            for (WrappedGoal w : goals) {
                if (!w.running && canReplaceAll(w) && w.goal.canUse()) {
                    for (WrappedGoal other : goals) {
                        if (other.running && other != w && !Collections.disjoint(other.goal.getFlags(), w.goal.getFlags())) other.stop();
                    }
                    w.running = true;
                    w.goal.start();
                }
            }
        }
        for (WrappedGoal w : goals) {
            if (w.running && (reselect || w.goal.requiresUpdateEveryTick())) w.goal.tick();
        }
    }

    private boolean canReplaceAll(WrappedGoal candidate) {
        for (WrappedGoal other : goals) {
            if (other.running && !Collections.disjoint(other.goal.getFlags(), candidate.goal.getFlags())
                    && (other.priority <= candidate.priority || !other.goal.isInterruptable())) return false;
        }
        return true;
    }

    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            running = false;
            goal.stop();
        }
    }
}
