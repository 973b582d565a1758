package com.midadex.realmwalker.compat;

import com.midadex.realmwalker.Realmwalker;
import com.midadex.realmwalker.compat.spellengine.SpellEngineCompat;
import com.midadex.realmwalker.platform.Platform;

/**
 * Single point of contact for the soft dependencies. Classes under the
 * {@code spellengine} sub-package are only reached after the relevant
 * {@code is*Present()} check.
 */
public final class RealmwalkerCompat {
    private RealmwalkerCompat() {}

    public static final String SPELL_ENGINE = "spell_engine";
    public static final String SPELL_POWER = "spell_power";

    public static boolean isSpellEnginePresent() {
        return Platform.isModLoaded(SPELL_ENGINE);
    }

    /**
     * Checked separately because Spell Power entries are only contributed when that mod is
     * installed.
     */
    public static boolean isSpellPowerPresent() {
        return Platform.isModLoaded(SPELL_POWER);
    }

    /** Only registers stuff when Spell Engine is actually installed. */
    public static void init() {
        // SpellEngineCompat is only touched inside this check, so its Spell Engine imports are
        // never loaded when that mod is absent.
        if (isSpellEnginePresent()) {
            SpellEngineCompat.register();
            Realmwalker.LOGGER.info("Spell Engine detected — registered Realmwalker spell weapons.");
        }
    }
}
