package org.millenaire.content;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for Millénaire's ContentFs: a culture's content files, here building templates by relative path. */
public class ContentFs {
    private final Map<String, CompoundTag> templates = new HashMap<>();

    public void put(String relPath, CompoundTag template) {
        templates.put(relPath, template);
    }

    public CompoundTag read(String relPath) {
        return templates.get(relPath);
    }
}
