/*
 * Top-level realmwalker config that the partitioning serializer splits into categories; the server
 * category carries the gate settings and is hidden from the config screen.
 */
package com.midadex.realmwalker.config;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.PartitioningSerializer;

@Config(name = "realmwalker")
public class RealmwalkerConfigWrapper extends PartitioningSerializer.GlobalData {
    @ConfigEntry.Category("server")
    @ConfigEntry.Gui.Excluded
    public RealmwalkerConfig server = new RealmwalkerConfig();
}
