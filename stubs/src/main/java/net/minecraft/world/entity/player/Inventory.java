// Stand-in for Minecraft's Inventory: a player's 36 slots and off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36];
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public Inventory(Player player) { Arrays.fill(items, ItemStack.EMPTY); }

    public ItemStack getSelected() { return items[selected]; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public int countItem(Item item) {
        int count = Arrays.stream(items).filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
        return count + (offhand.is(item) ? offhand.getCount() : 0);
    }

    // Tops up matching stacks first, then fills empty slots; true when all of the stack fits.
    public boolean add(ItemStack stack) {
        // This stub tops up slots in index order and never the off hand; Minecraft tries the
        // selected slot and the off hand first.
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            ItemStack slot = items[i];
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
