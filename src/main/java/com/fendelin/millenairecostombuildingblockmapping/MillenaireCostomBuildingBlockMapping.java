/*
 * Entry point the loader constructs with the mod event bus; it only registers a common-setup
 * listener calling ModConfigHandler.INSTANCE.loadConfig(), so loading waits until setup is posted.
 */
package com.fendelin.millenairecostombuildingblockmapping;

import com.fendelin.millenairecostombuildingblockmapping.mapping.ModConfigHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod("millenairecostombuildingblockmapping")
public class MillenaireCostomBuildingBlockMapping {

    public MillenaireCostomBuildingBlockMapping(IEventBus modEventBus) {
        // Load the rules at common setup, once Millénaire's items are registered
        modEventBus.addListener(FMLCommonSetupEvent.class, event -> ModConfigHandler.INSTANCE.loadConfig());
    }
}
