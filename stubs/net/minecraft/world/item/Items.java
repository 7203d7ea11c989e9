package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Items: the few vanilla items that the mod, its tests and its example name. */
public class Items {
    private static final ResourceLocation LOGS = ResourceLocation.parse("minecraft:logs");

    public static final Item AIR = register("air");
    public static final Item COBBLESTONE = register("cobblestone");
    public static final Item COBBLESTONE_STAIRS = register("cobblestone_stairs");
    public static final Item COBBLESTONE_WALL = register("cobblestone_wall");
    public static final Item COBBLESTONE_SLAB = register("cobblestone_slab");
    /**
     * Tags are fixed here; in Minecraft, item tags come from data packs.
     */
    public static final Item OAK_LOG = register("oak_log", LOGS);
    public static final Item BIRCH_LOG = register("birch_log", LOGS);

    private static Item register(String path, ResourceLocation... tags) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(path), new Item(tags));
    }
}
