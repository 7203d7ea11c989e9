package com.fendelin.millenairecostombuildingblockmapping.util;

import com.fendelin.millenairecostombuildingblockmapping.mapping.BlockSubstitutionManager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.millenaire.building.AnywoodHelper;
import org.millenaire.entity.VillagerInventory;
import org.millenaire.item.ItemHelper;

/**
 * Handles resource checking and deduction for villager builds,
 * applying material substitutions.
 */
public class BuildResourceHelper {

    /**
     * Checks if a VillagerInventory contains at least the needed amounts of required items,
     * accounting for substitution costs.
     *
     * @param inv       The villager's inventory
     * @param required  The required items and amounts
     * @param culture   The culture
     * @return true if enough materials exist
     */
    public static boolean hasRequiredResources(VillagerInventory inv, Map<ResourceLocation, Integer> required, String culture) {
        // An empty requirement is always met, even without an inventory.
        if (required == null || required.isEmpty()) return true;
        if (inv == null) return false;

        // Tracks how much of each item earlier entries have already counted on, so two entries
        // that need the same item or share a base item cannot both rely on the same stock.
        Map<Item, Integer> claimed = new HashMap<>();
        for (Map.Entry<ResourceLocation, Integer> entry : required.entrySet()) {
            // Anywood entries are skipped here and checked once by tag after the loop.
            if (AnywoodHelper.isAnywood(entry.getKey())) continue;
            Item targetItem = ItemHelper.resolve(entry.getKey());
            if (targetItem == null || targetItem == Items.AIR) continue;

            int requiredCount = entry.getValue();
            BlockSubstitutionManager.SubstitutionResult sub = BlockSubstitutionManager.getSubstitution(targetItem, culture);
            Item baseItem = sub.baseItem();
            int cost = sub.cost();

            int existingTarget = inv.getCount(targetItem) - claimed.getOrDefault(targetItem, 0);
            int remainingTarget = Math.max(0, requiredCount - existingTarget);
            // Only the part the target's own stock covers is claimed here. The shortfall is
            // claimed against the base item below.
            claimed.merge(targetItem, requiredCount - remainingTarget, Integer::sum);

            if (remainingTarget > 0) {
                if (baseItem == targetItem || baseItem == null || baseItem == Items.AIR) {
                    // No substitution possible (or base is same as target), resource is missing entirely
                    return false;
                }

                // The shortfall is paid in the base item at cost units each. For example, needing
                // 10 with 4 in stock and a cost of 2 requires 12 of the base item.
                int requiredBaseCount = remainingTarget * cost;
                int existingBase = inv.getCount(baseItem) - claimed.getOrDefault(baseItem, 0);
                if (existingBase < requiredBaseCount) {
                    return false;
                }
                claimed.merge(baseItem, requiredBaseCount, Integer::sum);
            }
        }
        
        // Check Anywood if applicable
        Integer anywoodAmount = required.get(AnywoodHelper.ANYWOOD_LOG);
        if (anywoodAmount != null && anywoodAmount > 0) {
            if (!inv.hasByTag(AnywoodHelper.LOGS_TAG, anywoodAmount)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Deducts the specified amounts of items from the provided VillagerInventory,
     * applying substitution costs in case of shortage.
     *
     * @param inv       The villager's inventory
     * @param required  The required items and amounts
     * @param culture   The culture
     */
    public static void deductResources(VillagerInventory inv, Map<ResourceLocation, Integer> required, String culture) {
        if (required == null || required.isEmpty() || inv == null) return;

        for (Map.Entry<ResourceLocation, Integer> entry : required.entrySet()) {
            if (AnywoodHelper.isAnywood(entry.getKey())) continue;
            Item targetItem = ItemHelper.resolve(entry.getKey());
            if (targetItem == null || targetItem == Items.AIR) continue;

            int remainingTarget = entry.getValue();
            BlockSubstitutionManager.SubstitutionResult sub = BlockSubstitutionManager.getSubstitution(targetItem, culture);
            Item baseItem = sub.baseItem();
            int cost = sub.cost();

            // Deduct target item
            remainingTarget -= inv.remove(targetItem, remainingTarget);

            if (remainingTarget > 0 && baseItem != targetItem && baseItem != null && baseItem != Items.AIR) {
                // Only the shortfall left after taking the target item is taken from the base
                // item, at cost units per missing item.
                inv.remove(baseItem, remainingTarget * cost);
            }
        }
        
        // Deduct Anywood if applicable
        Integer anywoodAmount = required.get(AnywoodHelper.ANYWOOD_LOG);
        if (anywoodAmount != null && anywoodAmount > 0) {
            int remainingLogs = anywoodAmount;
            // Each log type in the tag is drained in tag order until the anywood amount is
            // covered.
            for (Holder<Item> log : BuiltInRegistries.ITEM.getTagOrEmpty(AnywoodHelper.LOGS_TAG)) {
                remainingLogs -= inv.remove(log.value(), remainingLogs);
            }
        }
    }

    /**
     * Substitutes all materials in a cost map with their base/primary substitutes.
     */
    public static Map<ResourceLocation, Integer> computeSubstitutedCosts(Map<ResourceLocation, Integer> rawCosts, String culture) {
        if (rawCosts == null || rawCosts.isEmpty()) return Map.of();

        Map<ResourceLocation, Integer> substitutedCosts = new HashMap<>();
        for (Map.Entry<ResourceLocation, Integer> entry : rawCosts.entrySet()) {
            ResourceLocation rawLoc = entry.getKey();
            int rawCount = entry.getValue();

            Item rawItem = BuiltInRegistries.ITEM.get(rawLoc);
            if (rawItem == null || rawItem == Items.AIR) {
                // Keys with no registered item stay unchanged, and duplicates add up.
                substitutedCosts.merge(rawLoc, rawCount, Integer::sum);
                continue;
            }

            BlockSubstitutionManager.SubstitutionResult sub = BlockSubstitutionManager.getSubstitution(rawItem, culture);
            ResourceLocation baseLoc = BuiltInRegistries.ITEM.getKey(sub.baseItem());
            int newCount = rawCount * sub.cost();
            // Merges rather than puts, because several raw items can share one base item and their
            // counts must add up.
            substitutedCosts.merge(baseLoc, newCount, Integer::sum);
        }
        return substitutedCosts;
    }
}
