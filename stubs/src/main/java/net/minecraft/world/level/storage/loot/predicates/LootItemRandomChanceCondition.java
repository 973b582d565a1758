// Stand-in for Minecraft's LootItemRandomChanceCondition: passes with a fixed chance.
package net.minecraft.world.level.storage.loot.predicates;

public final class LootItemRandomChanceCondition {
    private LootItemRandomChanceCondition() {}

    public static LootItemCondition.Builder randomChance(float chance) {
        return () -> random -> random.nextFloat() < chance;
    }
}
