/*
 * Keeps static tables that say which item may stand in for another and how many of the base item
 * one target item costs. Rules live in one global table and in one table per culture.
 * getSubstitution checks the culture table first, then the global one, and otherwise returns the
 * item itself at cost 1. canSubstituteBlock converts blocks to items and asks whether the current
 * block's item is the base for the target. clearAll empties both tables, including the rules added
 * by the static block.
 */
package com.fendelin.millenairecostombuildingblockmapping.mapping;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public class BlockSubstitutionManager {
    
    /**
     * hasSubstitution is false only for a null or air base, so it is also true for the fallback
     * result whose base is the target item itself.
     */
    public static record SubstitutionResult(Item baseItem, int cost) {
        public boolean hasSubstitution() {
            return baseItem != null && baseItem != Items.AIR;
        }
    }
    
    /**
     * Keyed by target item, so each target has one rule and a later registration replaces an
     * earlier one.
     */
    private static final Map<Item, SubstitutionResult> GLOBAL_ITEM_SUBSTITUTION_MAP = new HashMap<>();
    /**
     * The outer key is the normalized culture name, and each inner HashMap is created the first
     * time that culture registers a rule.
     */
    private static final Map<String, Map<Item, SubstitutionResult>> CULTURE_ITEM_SUBSTITUTION_MAPS = new ConcurrentHashMap<>();

    static {
        // cobblestone can substitute for cobblestone_wall, cobblestone_stairs and cobblestone_slab
        registerGlobalSubstitution(Items.COBBLESTONE_WALL, Items.COBBLESTONE, 1);
        // Each stair costs 2 cobblestone, so 3 stairs need 6.
        registerGlobalSubstitution(Items.COBBLESTONE_STAIRS, Items.COBBLESTONE, 2);
        registerGlobalSubstitution(Items.COBBLESTONE_SLAB, Items.COBBLESTONE, 1);
    }

    /**
     * @param cost The cost in base items for each target item (minimum 1)
     */
    public static void registerGlobalSubstitution(Item targetItem, Item baseItem, int cost) {
        // A null or air item on either side is dropped silently, and no rule is stored.
        if (targetItem == null || baseItem == null || targetItem == Items.AIR || baseItem == Items.AIR) return;
        // Costs below 1 are raised to 1, so 0 or -3 become 1.
        int validCost = Math.max(1, cost);
        GLOBAL_ITEM_SUBSTITUTION_MAP.put(targetItem, new SubstitutionResult(baseItem, validCost));
    }

    /**
     * @param cost The cost in base items for each target item (minimum 1)
     */
    public static void registerCultureSubstitution(String culture, Item targetItem, Item baseItem, int cost) {
        // Unlike the global variant, this one does not filter out air.
        if (culture == null || culture.isEmpty() || targetItem == null || baseItem == null) return;
        String normalizedCulture = normalizeCultureKey(culture);
        int validCost = Math.max(1, cost);
        CULTURE_ITEM_SUBSTITUTION_MAPS
            .computeIfAbsent(normalizedCulture, k -> new HashMap<>())
            .put(targetItem, new SubstitutionResult(baseItem, validCost));
    }

    public static void registerCultureSubstitution(String culture, Item targetItem, Item baseItem) {
        registerCultureSubstitution(culture, targetItem, baseItem, 1);
    }

    public static SubstitutionResult getSubstitution(Item targetItem, String culture) {
        // Null or air returns itself at cost 1 without any lookup, and for null, hasSubstitution
        // is false.
        if (targetItem == null || targetItem == Items.AIR) return new SubstitutionResult(targetItem, 1);
        
        if (culture != null && !culture.isEmpty()) {
            String normalizedCulture = normalizeCultureKey(culture);
            // Normalizing first makes "ns:Foo" and "foo" find the same table.
            Map<Item, SubstitutionResult> cultureMap = CULTURE_ITEM_SUBSTITUTION_MAPS.get(normalizedCulture);
            // A culture rule overrides the global rule for the same target, and a culture without
            // a rule for the item falls through to the global table.
            if (cultureMap != null && cultureMap.containsKey(targetItem)) {
                return cultureMap.get(targetItem);
            }
        }
        
        if (GLOBAL_ITEM_SUBSTITUTION_MAP.containsKey(targetItem)) {
            return GLOBAL_ITEM_SUBSTITUTION_MAP.get(targetItem);
        }
        
        return new SubstitutionResult(targetItem, 1);
    }

    public static boolean canSubstituteBlock(Block targetBlock, Block currentBlock, String culture) {
        if (targetBlock == null || currentBlock == null) return false;
        // Identical blocks always match, without consulting the tables.
        if (targetBlock == currentBlock) return true;
        
        Item targetItem = targetBlock.asItem();
        Item currentItem = currentBlock.asItem();
        // The tables are keyed by item, so a block without an item form cannot match.
        if (targetItem == Items.AIR || currentItem == Items.AIR) return false;

        SubstitutionResult sub = getSubstitution(targetItem, culture);
        // Only a direct rule counts. With stairs→cobblestone, cobblestone passes where stairs were
        // wanted, but not the reverse, and rules are never chained.
        return sub.hasSubstitution() && sub.baseItem() == currentItem;
    }

    public static boolean canSubstituteBlock(Block targetBlock, Block currentBlock) {
        return canSubstituteBlock(targetBlock, currentBlock, null);
    }

    private static String normalizeCultureKey(String culture) {
        // Drops everything up to and including the first colon, then lower-cases, so "ns:Foo"
        // becomes "foo".
        if (culture.contains(":")) {
            return culture.substring(culture.indexOf(":") + 1).toLowerCase();
        }
        return culture.toLowerCase();
    }

    public static void clearAll() {
        GLOBAL_ITEM_SUBSTITUTION_MAP.clear();
        CULTURE_ITEM_SUBSTITUTION_MAPS.clear();
    }
}
