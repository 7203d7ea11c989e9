package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft's CompoundTag, holding string values only. */
public class CompoundTag {
    /**
     * Keeps insertion order; Minecraft's tag uses a HashMap.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.getOrDefault(key, "");
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }
}
