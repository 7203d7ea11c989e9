package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's TagKey: the id of a tag, such as the item tag {@code minecraft:logs}. */
public record TagKey<T>(ResourceLocation location) {
}
