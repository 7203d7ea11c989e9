/*
 * Loads substitution rules from JSON files in this mod's config directory into
 * BlockSubstitutionManager. Before each load it clears all rules. The base class then seeds
 * global.json if it is missing and passes every .json file to parseConfigFile. global.json fills
 * the global table, and any other file fills the culture named by its file name without the
 * extension. Each entry names one base item and one or more targets, and each target is either a
 * bare id or an [id, cost] pair.
 */
package com.fendelin.millenairecostombuildingblockmapping.mapping;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fendelin.millenairecostombuildingblockmapping.config.ConfigHandlerBase;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ModConfigHandler extends ConfigHandlerBase {
    /**
     * The single shared instance, since the constructor is private.
     */
    public static final ModConfigHandler INSTANCE = new ModConfigHandler();
    
    private static final String CONFIG_DIR_NAME = "millenairecostombuildingblockmapping";
    private static final String GLOBAL_CONFIG_NAME = "global.json";

    private ModConfigHandler() {}

    @Override
    public boolean rootIsFile() {
        return false; // Set to false: the config directory contains JSON files
    }

    @Override
    public String getConfigRootName() {
        return CONFIG_DIR_NAME;
    }

    @Override
    protected void onBeforeLoad() {
        // Clearing first makes a reload replace the earlier rules instead of adding to them.
        BlockSubstitutionManager.clearAll();
    }

    @Override
    protected void createDefaultConfig(File configFile) {
        JsonObject root = new JsonObject();
        // parseConfigFile ignores this property, so it only serves as notes for whoever edits the
        // file.
        root.addProperty("comment", "Millénaire block and item substitution mapping configuration. Using culture names allows overriding rules for specific cultures (global is no longer used). base: Base substitute items that can be deducted from inventory/town hall; target: List of blueprint/building derived items allowed to be substituted. Non-existent items will be automatically ignored.");
        
        JsonArray array = new JsonArray();
        
        // These are the same cobblestone rules as BlockSubstitutionManager's static block, so
        // parsing the seeded file brings back the defaults that clearAll removed.
        JsonObject cobbleEntry = new JsonObject();
        cobbleEntry.addProperty("base", "minecraft:cobblestone");
        
        JsonArray cobbleTargets = new JsonArray();
        
        JsonArray stairTuple = new JsonArray();
        stairTuple.add("minecraft:cobblestone_stairs");
        // In the [id, cost] form, one stair costs 2 cobblestone.
        stairTuple.add(2);
        cobbleTargets.add(stairTuple);
        
        JsonArray wallTuple = new JsonArray();
        wallTuple.add("minecraft:cobblestone_wall");
        wallTuple.add(1);
        cobbleTargets.add(wallTuple);
        
        JsonArray slabTuple = new JsonArray();
        slabTuple.add("minecraft:cobblestone_slab");
        slabTuple.add(1);
        cobbleTargets.add(slabTuple);
        
        cobbleEntry.add("target", cobbleTargets);
        array.add(cobbleEntry);
        
        root.add("substitutions", array);
        
        try (FileWriter writer = new FileWriter(configFile)) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            // Write failures are only printed, and loading carries on.
            e.printStackTrace();
        }
    }

    @Override
    protected void parseConfigFile(File configFile) {
        String fileName = configFile.getName();
        // "global.json" in any letter case maps to null, which means the global table. Any other
        // name loses its last five characters, the ".json" suffix, so "foo.json" becomes the
        // culture "foo".
        String cultureKey = GLOBAL_CONFIG_NAME.equalsIgnoreCase(fileName) 
            ? null 
            : fileName.substring(0, fileName.length() - 5);

        try (FileReader reader = new FileReader(configFile)) {
            // Any exception stops parsing of this file, but rules registered before it remain in
            // the tables.
            JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();
            
            if (jsonObject.has("substitutions")) {
                JsonArray array = jsonObject.getAsJsonArray("substitutions");
                for (JsonElement element : array) {
                    if (element.isJsonObject()) {
                        JsonObject entry = element.getAsJsonObject();
                        // Entries that lack either key are skipped silently.
                        if (entry.has("base") && entry.has("target")) {
                            String baseId = entry.get("base").getAsString();
                            Item baseItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse(baseId));
                            
                            // A base that resolves to null or air drops the whole entry together
                            // with all its targets.
                            if (baseItem != null && baseItem != Items.AIR) {
                                JsonElement targetElement = entry.get("target");
                                // Each element of an array is read as a separate target. A single
                                // [id, cost] pair therefore needs an outer array, because a bare
                                // pair would be read as two targets.
                                if (targetElement.isJsonArray()) {
                                    JsonArray targetArray = targetElement.getAsJsonArray();
                                    for (JsonElement tElem : targetArray) {
                                        parseAndRegisterTarget(tElem, baseItem, cultureKey);
                                    }
                                } else {
                                    parseAndRegisterTarget(targetElement, baseItem, cultureKey);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts "id" or ["id", cost]. The cost defaults to 1, and values below 1 are later raised to
     * 1 by the manager.
     */
    private void parseAndRegisterTarget(JsonElement targetElem, Item baseItem, String cultureKey) {
        String targetId = null;
        int cost = 1;
        if (targetElem.isJsonArray()) {
            JsonArray tuple = targetElem.getAsJsonArray();
            if (tuple.size() >= 1) {
                // An empty array yields no target, so nothing is registered.
                targetId = tuple.get(0).getAsString();
            }
            // A cost element that is not a primitive is ignored, and the cost stays 1.
            if (tuple.size() >= 2 && tuple.get(1).isJsonPrimitive()) {
                cost = tuple.get(1).getAsInt();
            }
        } else if (targetElem.isJsonPrimitive()) {
            targetId = targetElem.getAsString();
        }
        
        if (targetId != null) {
            Item targetItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse(targetId));
            if (targetItem != null && targetItem != Items.AIR) {
                // A null key, which comes from global.json, sends the rule to the global table.
                if (cultureKey == null) {
                    BlockSubstitutionManager.registerGlobalSubstitution(targetItem, baseItem, cost);
                } else {
                    BlockSubstitutionManager.registerCultureSubstitution(cultureKey, targetItem, baseItem, cost);
                }
            }
        }
    }
}
