package org.millenaire.building;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Millénaire's BuildingCostCalculator. */
public class BuildingCostCalculator {

    /** Counts a template's blocks, air not counted; the template maps each position to the block id placed there. */
    public static Map<ResourceLocation, Integer> computeCost(CompoundTag templateNbt) {
        Map<ResourceLocation, Integer> cost = new HashMap<>();
        for (String pos : templateNbt.getAllKeys()) {
            ResourceLocation block = ResourceLocation.parse(templateNbt.getString(pos));
            if (!block.getPath().equals("air")) cost.merge(block, 1, Integer::sum);
        }
        return cost;
    }
}
