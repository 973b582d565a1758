// Stand-in for Spell Engine's Equipment: weapon categories, tiers and loot properties.
package net.spell_engine.rpg_series.item;

public final class Equipment {
    private Equipment() {}

    public enum WeaponType { SWORD, DAMAGE_STAFF }

    public enum Tier { TIER_0, TIER_1, TIER_2, TIER_3, TIER_4, TIER_5 }

    public record LootProperties(int tier) {
        public static LootProperties of(int tier) { return new LootProperties(tier); }
    }
}
