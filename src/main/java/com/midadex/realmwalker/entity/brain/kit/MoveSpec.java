package com.midadex.realmwalker.entity.brain.kit;

/**
 * Timing and range for one move of a kit: cooldown, wind-up, active and recovery windows (ticks), and how far
 * from the target the move may begin and continue.
 */
public record MoveSpec(MoveType type, int cooldown, int windup, int active, int recovery,
                       float startRange, float continueRange) {

	/** Wind-up, active and recovery ticks combined. */
	public int total() {
		// Cooldown is not counted; for example, Deep COMBO gives 6 + 28 + 18 = 52 ticks.
		return windup + active + recovery;
	}
}
