// Stand-in for Minecraft's chat Component: literal or translatable text.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {
    String getString();

    List<ChatFormatting> getStyle();

    List<Component> getSiblings();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    /**
     * Unlike Minecraft, the args are dropped.
     */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key);
    }
}
