// Stand-in for Minecraft's ServerAdvancementManager: the loaded advancements (a few vanilla story ones).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> loaded = new HashMap<>();

    /**
     * Only these five ids exist, whereas Minecraft loads advancements from data packs.
     */
    public ServerAdvancementManager() {
        for (String path : new String[] {"story/root", "story/mine_stone", "story/smelt_iron", "story/mine_diamond", "story/enter_the_nether"}) {
            ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
            loaded.put(id, new AdvancementHolder(id));
        }
    }

    public AdvancementHolder get(ResourceLocation id) { return loaded.get(id); }
}
