package com.midadex.realmwalker.entity.brain.kit;

/**
 * The moves shared by every {@link SimulacrumKit}. Each constant's lowercase name serves as its cooldown key
 * (see {@link #cooldownKey()}).
 */
public enum MoveType {
	COMBO,
	GAP_CLOSER,
	REPOSITION,
	CROSS_CUT,
	GUARD_BREAKER,
	PROJECTILE,
	SWORD_WAVE,
	SIGNATURE;

	/**
	 * toLowerCase() without arguments uses the default locale, so the key depends on it; for
	 * example, GAP_CLOSER becomes "gap_closer".
	 */
	private final String cooldownKey = name().toLowerCase();

	/** Per-move cooldown key. */
	public String cooldownKey() {
		return cooldownKey;
	}
}
