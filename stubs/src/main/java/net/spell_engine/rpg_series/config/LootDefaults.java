// Stand-in for Spell Engine's LootDefaults: the shared item loot config.
package net.spell_engine.rpg_series.config;

import net.spell_engine.rpg_series.loot.LootConfig;

public final class LootDefaults {
    private LootDefaults() {}

    public static final LootConfig itemLootConfig = new LootConfig();
}
