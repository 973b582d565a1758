// Stand-in for Spell Engine's ConfigFile: the equipment config file, weapon configs by name.
package net.spell_engine.rpg_series.config;

import java.util.LinkedHashMap;

public class ConfigFile {
    public static class Equipment {
        public LinkedHashMap<String, WeaponConfig> weapons = new LinkedHashMap<>();
    }
}
