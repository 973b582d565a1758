// Stand-in for Minecraft's CompoundTag: a keyed map of saved values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag t ? t.copy() : v instanceof byte[] b ? b.clone() : v));
        return copy;
    }

    public void putString(String key, String v) { values.put(key, v); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putByteArray(String key, byte[] v) { values.put(key, v.clone()); }
    public void putUUID(String key, UUID v) { values.put(key, v); }

    /**
     * A value stored with another numeric type gives the fallback here, whereas Minecraft converts
     * it, so putLong then getInt reads 0.
     */
    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public String getString(String key) { return get(key, String.class, ""); }
    public int getInt(String key) { return get(key, Integer.class, 0); }
    public long getLong(String key) { return get(key, Long.class, 0L); }
    public float getFloat(String key) { return get(key, Float.class, 0F); }
    public double getDouble(String key) { return get(key, Double.class, 0D); }
    public boolean getBoolean(String key) { return get(key, Boolean.class, false); }
    public byte[] getByteArray(String key) { return get(key, byte[].class, new byte[0]).clone(); }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    /**
     * A missing key gives null here, while Minecraft throws.
     */
    public UUID getUUID(String key) { return get(key, UUID.class, null); }

    @Override public String toString() { return values.toString(); }
}
