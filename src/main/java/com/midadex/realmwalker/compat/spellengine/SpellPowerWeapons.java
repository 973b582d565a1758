package com.midadex.realmwalker.compat.spellengine;

import java.util.List;

import net.spell_engine.rpg_series.item.Weapon;

/**
 * Extra weapon entries contributed when Spell Power is installed.
 */
final class SpellPowerWeapons {
	private SpellPowerWeapons() {}

	/**
	 * Left empty on purpose, so register() adds no extra entries when Spell Power is installed.
	 */
	static void contribute(List<Weapon.Entry> entries) {
		// no additional entries currently
	}
}
