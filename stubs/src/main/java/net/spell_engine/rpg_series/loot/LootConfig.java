// Stand-in for Spell Engine's LootConfig: loot pools to inject, by loot table id.
package net.spell_engine.rpg_series.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LootConfig {
    public LinkedHashMap<String, Pool> injectors = new LinkedHashMap<>();

    public static class Pool {
        public int rolls = 1;
        public float bonus_rolls;
        public List<Entry> entries = new ArrayList<>();

        public Pool rolls(int rolls) { this.rolls = rolls; return this; }
        public Pool bonus_rolls(float bonusRolls) { this.bonus_rolls = bonusRolls; return this; }
        public Pool add(String id) { return add(id, false, 1); }
        public Pool add(String id, boolean enchant, int weight) { entries.add(new Entry(id, enchant, weight)); return this; }
    }

    public record Entry(String id, boolean enchant, int weight) {}
}
