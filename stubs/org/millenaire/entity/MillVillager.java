package org.millenaire.entity;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Millénaire's MillVillager: a villager of a culture, with an inventory. */
public class MillVillager {
    private final ResourceLocation cultureId;
    private final VillagerInventory inventory;

    public MillVillager(ResourceLocation cultureId, VillagerInventory inventory) {
        this.cultureId = cultureId;
        this.inventory = inventory;
    }

    public VillagerInventory getInventory() {
        return inventory;
    }

    public ResourceLocation getCultureId() {
        return cultureId;
    }
}
