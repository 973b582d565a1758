/*
 * Holds ranged weapon settings keyed by string id, kept in insertion order by the LinkedHashMap.
 */
package com.midadex.realmwalker.config;

import java.util.LinkedHashMap;

import net.fabric_extras.ranged_weapon.api.RangedConfig;

public class RangedConfigFile {

    public LinkedHashMap<String, RangedConfig> ranged_weapons = new LinkedHashMap<>();

}
