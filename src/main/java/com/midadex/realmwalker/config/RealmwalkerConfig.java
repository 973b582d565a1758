/*
 * Server settings for an advancement gate that decides whether a player may engage these mobs,
 * stored as the server partition of the realmwalker wrapper config. register loads that partition
 * and caches it in a static field; get returns the cache, filling it lazily if register has not
 * run. mayEngage lets the player through when the gate is off, in creative, or off the server, and
 * otherwise satisfies compares each configured advancement's completion with its required flag.
 */
package com.midadex.realmwalker.config;

import java.util.LinkedHashMap;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;
import me.shedaniel.autoconfig.serializer.PartitioningSerializer;
import me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson.Comment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

@Config(name = "server")
public class RealmwalkerConfig implements ConfigData {

    @Comment("Respect the advancement gate below. When on, players who do not satisfy the listed advancements cannot damage or interact with Simulacra or Realmwalkers at all.")
    public boolean respectAdvancements = false;

    @Comment("Advancements and the completion state a player must satisfy to engage Simulacra/Realmwalkers. Format: id,boolean (boolean = must be done).")
    public LinkedHashMap<String,Boolean> advancements = new LinkedHashMap<String,Boolean>() {{
        // Default entry: the diamond-mining advancement must be done.
        put("minecraft:story/mine_diamond",true);
    }};

    @Comment("Require every listed advancement to be satisfied (true) or just any one of them (false).")
    public boolean requireAll = true;

    private static RealmwalkerConfig instance;

    public static void register() {
        AutoConfig.register(RealmwalkerConfigWrapper.class, PartitioningSerializer.wrap(JanksonConfigSerializer::new));
        // Cached so later get calls skip the config holder lookup.
        instance = AutoConfig.getConfigHolder(RealmwalkerConfigWrapper.class).getConfig().server;
    }

    public static RealmwalkerConfig get() {
        if (instance == null) {
            // Not cached yet: read it from the config holder.
            instance = AutoConfig.getConfigHolder(RealmwalkerConfigWrapper.class).getConfig().server;
        }
        return instance;
    }

    /**
     * Whether the given player is allowed to damage/interact with Realmwalker mobs.
     * Always true if the gate is off. Otherwise evaluates the configured advancements.
     */
    public static boolean mayEngage(Player player) {
        RealmwalkerConfig c = get();
        // A null config counts as the gate being off.
        if (c == null || !c.respectAdvancements) return true;
        if (player.isCreative()) return true;
        if (!(player instanceof ServerPlayer sp)) return true; // can't check client-side; let server enforce
        return c.satisfies(sp);
    }

    private boolean satisfies(ServerPlayer player) {
        var server = player.getServer();
        if (server == null) return true;
        var loader = server.getAdvancements();
        var tracker = player.getAdvancements();
        // anyChecked tracks whether any entry resolved to a real advancement, so unknown ids
        // cannot decide the outcome on their own.
        boolean anyChecked = false, allOk = true, anyOk = false;
        for (var e : advancements.entrySet()) {
            var adv = loader.get(net.minecraft.resources.ResourceLocation.tryParse(e.getKey()));
            // Ids with no loaded advancement are skipped and count toward neither allOk nor anyOk.
            if (adv == null) continue;
            var progress = tracker.getOrStartProgress(adv);
            if (progress == null) continue;
            anyChecked = true;
            // An entry matches when completion equals the flag, so true means it must be done and
            // false means it must not be. For example, mine_diamond=true matches only once that
            // progress is done.
            boolean satisfied = progress.isDone() == e.getValue();
            if (satisfied) anyOk = true; else allOk = false;
        }
        // An empty map, or one whose ids all fail to resolve, lets the player engage.
        if (!anyChecked) return true;
        // Example: with A=true and B=true and only A done, allOk is false and anyOk is true, so
        // requireAll true denies and requireAll false allows.
        return requireAll ? allOk : anyOk;
    }
}
