// Stand-in for Minecraft's AdvancementProgress: done once its (single) criterion is granted.
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    public boolean isDone() { return done; }

    public boolean grant() {
        boolean changed = !done;
        done = true;
        return changed;
    }
}
