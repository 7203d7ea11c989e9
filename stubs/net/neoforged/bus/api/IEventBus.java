package net.neoforged.bus.api;

import java.util.function.Consumer;

/** Stand-in for NeoForge's event bus: listeners by event type, called when an event of that type is posted. */
public interface IEventBus {
    <T> void addListener(Class<T> eventType, Consumer<T> listener);

    <T> T post(T event);
}
