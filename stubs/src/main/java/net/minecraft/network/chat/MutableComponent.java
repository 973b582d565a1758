// Stand-in for Minecraft's MutableComponent: text with styles and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public String getKey() { return key; }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    // No language is loaded on the stand-in host, so a translatable text reads as its key.
    @Override public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : key);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override public List<ChatFormatting> getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public String toString() { return getString(); }
}
