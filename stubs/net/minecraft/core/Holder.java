package net.minecraft.core;

/** Stand-in for Minecraft's Holder: a reference to a registered value. */
public interface Holder<T> {
    T value();
}
