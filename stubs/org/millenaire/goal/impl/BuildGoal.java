package org.millenaire.goal.impl;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.millenaire.building.AnywoodHelper;
import org.millenaire.entity.VillagerInventory;
import org.millenaire.goal.GoalContext;
import org.millenaire.item.ItemHelper;

/** Stand-in for Millénaire's BuildGoal, with its original resource check and deduction. */
public class BuildGoal {

    /** A building task needing the plan's resources from the builder's inventory. */
    public static class BuildTask {
        private final Map<ResourceLocation, Integer> requiredResources;

        public BuildTask(Map<ResourceLocation, Integer> requiredResources) {
            this.requiredResources = requiredResources;
        }

        /** Starts building when the builder has the resources, taking them from its inventory. */
        public boolean start(GoalContext ctx) {
            if (!hasRequiredResources(ctx)) return false;
            deductResourcesFromInventory(ctx);
            return true;
        }

        private Map<ResourceLocation, Integer> getRequiredResources() {
            return requiredResources;
        }

        private boolean hasRequiredResources(GoalContext ctx) {
            VillagerInventory inv = ctx.villager().getInventory();
            for (Map.Entry<ResourceLocation, Integer> entry : getRequiredResources().entrySet()) {
                Item item = ItemHelper.resolve(entry.getKey());
                if (item != null && !inv.has(item, entry.getValue())) return false;
            }
            Integer anywood = getRequiredResources().get(AnywoodHelper.ANYWOOD_LOG);
            return anywood == null || inv.hasByTag(AnywoodHelper.LOGS_TAG, anywood);
        }

        private void deductResourcesFromInventory(GoalContext ctx) {
            VillagerInventory inv = ctx.villager().getInventory();
            for (Map.Entry<ResourceLocation, Integer> entry : getRequiredResources().entrySet()) {
                Item item = AnywoodHelper.isAnywood(entry.getKey()) ? Items.OAK_LOG : ItemHelper.resolve(entry.getKey());
                if (item != null) inv.remove(item, entry.getValue());
            }
        }
    }
}
