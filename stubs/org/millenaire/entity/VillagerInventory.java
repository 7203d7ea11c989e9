package org.millenaire.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Stand-in for Millénaire's VillagerInventory: item counts. */
public class VillagerInventory {
    private final Map<Item, Integer> counts = new HashMap<>();

    public int getCount(Item item) {
        return counts.getOrDefault(item, 0);
    }

    public boolean has(Item item, int count) {
        return getCount(item) >= count;
    }

    public void add(Item item, int count) {
        counts.merge(item, count, Integer::sum);
    }

    /** Removes up to {@code count} and returns how many were removed. */
    public int remove(Item item, int count) {
        int removed = Math.min(count, getCount(item));
        counts.put(item, getCount(item) - removed);
        return removed;
    }

    public boolean hasByTag(TagKey<Item> tag, int count) {
        return counts.entrySet().stream().filter(e -> e.getKey().is(tag)).mapToInt(Map.Entry::getValue).sum() >= count;
    }
}
