package org.millenaire.building;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Stand-in for Millénaire's AnywoodHelper: "any wood" logs, met by any item in the logs tag. */
public class AnywoodHelper {
    public static final ResourceLocation ANYWOOD_LOG = ResourceLocation.parse("millenaire:anywood_log");
    public static final TagKey<Item> LOGS_TAG = new TagKey<>(ResourceLocation.parse("minecraft:logs"));

    public static boolean isAnywood(ResourceLocation id) {
        return ANYWOOD_LOG.equals(id);
    }
}
