// Stand-in Mixin global property service: a plain HashMap instead of a launcher blackboard.
package standin.mixin;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public class StandinGlobalProperties implements IGlobalPropertyService {
	record Key(String name) implements IPropertyKey {}

	private final Map<IPropertyKey, Object> values = new HashMap<>();

	@Override public IPropertyKey resolveKey(String name) { return new Key(name); }

	@SuppressWarnings("unchecked")
	@Override public synchronized <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }

	@Override public synchronized void setProperty(IPropertyKey key, Object value) { values.put(key, value); }

	@SuppressWarnings("unchecked")
	@Override public synchronized <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) values.getOrDefault(key, defaultValue); }

	@Override public synchronized String getPropertyString(IPropertyKey key, String defaultValue) {
		Object v = values.get(key);
		return v != null ? v.toString() : defaultValue;
	}
}
