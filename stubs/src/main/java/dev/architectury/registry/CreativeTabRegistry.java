// Stand-in for Architectury's CreativeTabRegistry: makes tabs and appends items to registered ones.
package dev.architectury.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class CreativeTabRegistry {
    private CreativeTabRegistry() {}

    public static CreativeModeTab create(Component title, Supplier<ItemStack> icon) {
        return new CreativeModeTab(title, icon);
    }

    public static void append(ResourceKey<CreativeModeTab> tab, ItemLike... items) {
        CreativeModeTab target = BuiltInRegistries.CREATIVE_MODE_TAB.get(tab);
        if (target == null) throw new IllegalStateException("No creative tab " + tab.location());
        for (ItemLike item : items) target.getDisplayItems().add(new ItemStack(item));
    }
}
