// Stand-in for Cloth Config's AutoConfig ConfigData: marker for classes that AutoConfig can store.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
