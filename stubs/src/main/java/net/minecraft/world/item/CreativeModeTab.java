// Stand-in for Minecraft's CreativeModeTab: a titled list of items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> icon;
    /**
     * The list starts empty in this stub; Minecraft builds a tab's display items through a
     * generator.
     */
    private final List<ItemStack> displayItems = new ArrayList<>();

    public CreativeModeTab(Component displayName, Supplier<ItemStack> icon) {
        this.displayName = displayName;
        this.icon = icon;
    }

    public Component getDisplayName() { return displayName; }
    public ItemStack getIconItem() { return icon.get(); }
    public List<ItemStack> getDisplayItems() { return displayItems; }
}
