/*
 * Finds a config location under the game's config directory and loads it, either as one file or as
 * a directory of JSON files. loadConfig runs the onBeforeLoad hook first. It then creates any
 * missing directories, writes a default file through createDefaultConfig when none exists, and
 * passes each file it finds to parseConfigFile. Subclasses choose the layout through rootIsFile
 * and the location through getConfigRootName.
 */
package com.fendelin.millenairecostombuildingblockmapping.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public abstract class ConfigHandlerBase {
    /**
     * Pretty-printing Gson instance, available to subclasses when they write default files.
     */
    protected final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    
    /**
     * Whether the config target points to a single file
     */
    public abstract boolean rootIsFile();
    
    /**
     * The name is resolved against the config directory and is read as a file name or a directory
     * name depending on rootIsFile.
     */
    public abstract String getConfigRootName();
    
    // Template method, subclasses may override
    protected void onBeforeLoad() {}
    
    protected abstract void parseConfigFile(File file);
    
    protected abstract void createDefaultConfig(File file);
    
    /**
     * Only global.json is seeded, so a directory that already has one gets nothing new.
     */
    protected void ensureDefaultFilesInDir(File dir) {
        File defaultFile = new File(dir, "global.json");
        if (!defaultFile.exists()) {
            createDefaultConfig(defaultFile);
        }
    }

    protected Path getMinecraftConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(getConfigRootName());
    }

    public void loadConfig() {
        onBeforeLoad();
        Path configPath = getMinecraftConfigPath();
        File target = configPath.toFile();

        if (rootIsFile()) {
            // rootIsFile = true: the config root is a single file
            File parentDir = target.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            
            if (!target.exists()) {
                createDefaultConfig(target);
            }
            
            // Checked again because createDefaultConfig may fail to write the file, in which case
            // parsing is skipped.
            if (target.exists()) {
                parseConfigFile(target);
            }
            
        } else {
            // rootIsFile = false: the configured path is a directory
            if (!target.exists()) {
                target.mkdirs();
            }
            
            // Seeding happens before the listing so that a freshly written global.json is parsed
            // in the same pass.
            ensureDefaultFilesInDir(target);
            
            // The suffix match is case-sensitive, and listFiles returns null when the path cannot
            // be listed as a directory.
            File[] jsonFiles = target.listFiles((dir, name) -> name.endsWith(".json"));
            if (jsonFiles != null) {
                for (File file : jsonFiles) {
                    parseConfigFile(file);
                }
            }
        }
    }
}
