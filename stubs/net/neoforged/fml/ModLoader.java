package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Stand-in for NeoForge's mod loading: sets the game folder, constructs a {@code @Mod} class with its mod event bus
 * and posts common setup to it. The mixins are applied by {@link net.neoforged.fml.loading.MixinAgent}.
 */
public class ModLoader implements IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    public static void load(Path gameDir, Class<?> modClass) throws ReflectiveOperationException {
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " is not a @Mod class");
        FMLPaths.loadAbsolutePaths(gameDir);
        ModLoader bus = new ModLoader();
        // Only a public constructor taking just IEventBus is found here; NeoForge also accepts
        // ModContainer and Dist parameters.
        modClass.getConstructor(IEventBus.class).newInstance(bus);
        bus.post(new FMLCommonSetupEvent());
    }

    @Override
    public <T> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(event -> {
            if (eventType.isInstance(event)) listener.accept(eventType.cast(event));
        });
    }

    @Override
    public <T> T post(T event) {
        listeners.forEach(listener -> listener.accept(event));
        return event;
    }
}
