package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Stand-in for Minecraft's BuiltInRegistries: the item registry, filled by {@link Items} as the game's bootstrap does. */
public class BuiltInRegistries {
    public static final ItemRegistry ITEM = new ItemRegistry();

    /** Stand-in for the defaulted item registry: unknown ids give {@link Items#AIR}. */
    public static class ItemRegistry {
        private final Map<ResourceLocation, Item> byId = new HashMap<>();
        private final Map<Item, ResourceLocation> byItem = new HashMap<>();

        public Item register(ResourceLocation id, Item item) {
            byId.put(id, item);
            byItem.put(item, id);
            return item;
        }

        public Item get(ResourceLocation id) {
            return byId.getOrDefault(id, Items.AIR);
        }

        /**
         * An unregistered item gives null here, where Minecraft's defaulted registry gives the air
         * id.
         */
        public ResourceLocation getKey(Item item) {
            return byItem.get(item);
        }

        public Iterable<Holder<Item>> getTagOrEmpty(TagKey<Item> tag) {
            return byId.values().stream().filter(item -> item.is(tag)).<Holder<Item>>map(item -> () -> item).toList();
        }
    }
}
