package net.neoforged.fml.event.lifecycle;

/** Stand-in for NeoForge's FMLCommonSetupEvent, posted to the mod's event bus once the game's content is registered. */
public class FMLCommonSetupEvent {
}
