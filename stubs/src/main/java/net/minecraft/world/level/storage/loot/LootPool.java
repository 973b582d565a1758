// Stand-in for Minecraft's LootPool: rolls, conditions and item entries.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final NumberProvider rolls;
    private final List<LootItemCondition> conditions;
    private final List<LootItem> entries;

    private LootPool(NumberProvider rolls, List<LootItemCondition> conditions, List<LootItem> entries) {
        this.rolls = rolls;
        this.conditions = List.copyOf(conditions);
        this.entries = List.copyOf(entries);
    }

    public static Builder lootPool() { return new Builder(); }

    // Each roll passes every condition, then yields one entry picked at random by weight.
    public void addRandomItems(List<ItemStack> out, RandomSource random) {
        int count = rolls.getInt(random);
        int total = entries.stream().mapToInt(LootItem::weight).sum();
        for (int i = 0; i < count; i++) {
            // The conditions are tested again on every roll, unlike Minecraft, which tests them
            // once for the whole pool before any rolls.
            if (total == 0 || !conditions.stream().allMatch(c -> c.test(random))) continue;
            int pick = random.nextInt(total);
            for (LootItem entry : entries) {
                pick -= entry.weight();
                if (pick < 0) {
                    out.add(entry.create());
                    break;
                }
            }
        }
    }

    public static class Builder {
        private NumberProvider rolls = random -> 1;
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItem> entries = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public Builder add(LootItem.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public LootPool build() { return new LootPool(rolls, conditions, entries); }
    }
}
