package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft's Item: an item type and the item tags it is in. */
public class Item {
    private final List<ResourceLocation> tags;

    public Item(ResourceLocation... tags) {
        this.tags = List.of(tags);
    }

    public boolean is(TagKey<Item> tag) {
        return tags.contains(tag.location());
    }
}
