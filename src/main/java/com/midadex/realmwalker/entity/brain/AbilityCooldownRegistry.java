/*
 * Counts ability cooldowns down in ticks; an id never triggered, or counted down to zero, reads as
 * ready.
 */
package com.midadex.realmwalker.entity.brain;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-entity ability cooldowns keyed by string ids.
 */
public final class AbilityCooldownRegistry {
    private final Map<String, Integer> cooldownsInTicks = new HashMap<>();

    public boolean isReady(String id) {
        return this.cooldownsInTicks.getOrDefault(id, 0) <= 0;
    }

    public void trigger(String id, int durationTicks) {
        // Durations of zero or less still store 1, blocking the ability until the next tick().
        this.cooldownsInTicks.put(id, Math.max(1, durationTicks));
    }

    public void tick() {
        // Entries are kept at zero, not removed.
        this.cooldownsInTicks.replaceAll((abilityId, ticks) -> Math.max(0, ticks - 1));
    }

    public int remaining(String id) {
        return this.cooldownsInTicks.getOrDefault(id, 0);
    }

    /** Forces an ability off cooldown. */
    public void clear(String id) {
        this.cooldownsInTicks.put(id, 0);
    }
}
