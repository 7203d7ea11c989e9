package example;

import com.fendelin.millenairecostombuildingblockmapping.MillenaireCostomBuildingBlockMapping;
import com.fendelin.millenairecostombuildingblockmapping.mapping.BlockSubstitutionManager;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModLoader;

import org.millenaire.building.placement.BlockPlacementEngine;
import org.millenaire.content.ContentFs;
import org.millenaire.culture.BuildingPlanSetLoader;
import org.millenaire.entity.MillVillager;
import org.millenaire.entity.VillagerInventory;
import org.millenaire.goal.GoalContext;
import org.millenaire.goal.impl.BuildGoal;

/**
 * The start example, standing in for a game run: loads the mod on a game folder, loads a building plan for a
 * culture, and lets a builder of that culture start it.
 * Arguments: game folder, culture, the plan's blocks {@code id=count,...}, the builder's inventory {@code id=count,...}.
 */
public class BuildExample {

    public static void main(String[] args) throws Exception {
        ModLoader.load(Path.of(args[0]), MillenaireCostomBuildingBlockMapping.class);
        String culture = args[1];
        Map<ResourceLocation, Integer> planBlocks = parse(args[2]);
        Map<ResourceLocation, Integer> items = parse(args[3]);

        CompoundTag template = new CompoundTag();
        planBlocks.forEach((id, count) -> {
            for (int i = 0; i < count; i++) template.putString(String.valueOf(template.getAllKeys().size()), id.toString());
        });
        ContentFs fs = new ContentFs();
        fs.put("buildings/house.nbt", template);
        Map<ResourceLocation, Integer> cost =
                BuildingPlanSetLoader.loadFromContentFs(culture + "/house", fs, "buildings/house.nbt", "buildings");
        System.out.println("plan cost: " + cost);

        VillagerInventory inventory = new VillagerInventory();
        items.forEach((id, count) -> inventory.add(BuiltInRegistries.ITEM.get(id), count));
        MillVillager builder = new MillVillager(ResourceLocation.parse("millenaire:" + culture), inventory);
        System.out.println("builder has the resources: " + new BuildGoal.BuildTask(cost).start(new GoalContext(builder)));
        items.keySet().forEach(id -> System.out.println("left: " + id + "=" + inventory.getCount(BuiltInRegistries.ITEM.get(id))));

        for (ResourceLocation id : planBlocks.keySet()) {
            Item planned = BuiltInRegistries.ITEM.get(id);
            Item base = BlockSubstitutionManager.getSubstitution(planned, culture).baseItem();
            boolean suits = BlockPlacementEngine.isBlockAlreadySuitable(
                    Block.byItem(base).defaultBlockState(), Block.byItem(planned).defaultBlockState());
            System.out.println(BuiltInRegistries.ITEM.getKey(base) + " in place of " + id + " suits: " + suits);
        }
    }

    private static Map<ResourceLocation, Integer> parse(String entries) {
        Map<ResourceLocation, Integer> counts = new LinkedHashMap<>();
        for (String entry : entries.split(",")) {
            String[] idAndCount = entry.split("=");
            counts.put(ResourceLocation.parse(idAndCount[0]), Integer.parseInt(idAndCount[1]));
        }
        return counts;
    }
}
