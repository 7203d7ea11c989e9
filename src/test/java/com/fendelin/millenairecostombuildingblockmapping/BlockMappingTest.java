/*
 * End-to-end tests that load the mod through ModLoader on a fresh temporary game folder, then
 * drive the Millénaire classes to check that the substitution rules take effect. Each test first
 * writes its config files and only then loads. The helpers build a one-template plan and return
 * its cost, start a norman builder's BuildTask against an inventory, and compare block states for
 * placement. As the numbers below show, the default rules price a cobblestone stair at two
 * cobblestone and a wall at one. A culture file, or a global.json given in advance, changes those
 * prices.
 */
package com.fendelin.millenairecostombuildingblockmapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendelin.millenairecostombuildingblockmapping.mapping.CultureContext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.millenaire.building.placement.BlockPlacementEngine;
import org.millenaire.content.ContentFs;
import org.millenaire.culture.BuildingPlanSetLoader;
import org.millenaire.entity.MillVillager;
import org.millenaire.entity.VillagerInventory;
import org.millenaire.goal.GoalContext;
import org.millenaire.goal.impl.BuildGoal;

/** The mod's rules, run as the game joins them: loaded through the loader, Millénaire's classes with the mixins applied. */
class BlockMappingTest {
    private static final ResourceLocation COBBLESTONE = ResourceLocation.parse("minecraft:cobblestone");
    private static final ResourceLocation STAIRS = ResourceLocation.parse("minecraft:cobblestone_stairs");
    private static final ResourceLocation WALL = ResourceLocation.parse("minecraft:cobblestone_wall");
    /**
     * A culture-file rule that prices one cobblestone stair at three cobblestone instead of the
     * default two.
     */
    private static final String STAIRS_AT_3 =
            "{\"substitutions\": [{\"base\": \"minecraft:cobblestone\", \"target\": [[\"minecraft:cobblestone_stairs\", 3]]}]}";

    /**
     * JUnit gives each test a new empty folder, so no config file carries over from one test to
     * the next.
     */
    @TempDir
    Path game;

    /** Writes the given config files, then loads the mod on the game folder. */
    private void load(String... filesAndContents) throws Exception {
        // The files go in the mod-id folder under the game's config folder, and they are written
        // before loading so that common setup finds them.
        Path dir = Files.createDirectories(game.resolve("config/millenairecostombuildingblockmapping"));
        // Arguments come as name, content pairs; an odd count fails on the missing content.
        for (int i = 0; i < filesAndContents.length; i += 2) {
            Files.writeString(dir.resolve(filesAndContents[i]), filesAndContents[i + 1]);
        }
        ModLoader.load(game, MillenaireCostomBuildingBlockMapping.class);
    }

    private static Map<ResourceLocation, Integer> planCost(String culture, ResourceLocation... blocks) {
        CompoundTag template = new CompoundTag();
        // Each block gets the next free numeric key ("0", "1", …), so a repeated id becomes a
        // separate position and is counted again.
        for (ResourceLocation block : blocks) template.putString(String.valueOf(template.getAllKeys().size()), block.toString());
        ContentFs fs = new ContentFs();
        fs.put("house.nbt", template);
        // The part of the content id before the slash names the culture the plan is loaded for.
        return BuildingPlanSetLoader.loadFromContentFs(culture + "/house", fs, "house.nbt", "buildings");
    }

    private static boolean startBuilding(Map<ResourceLocation, Integer> required, VillagerInventory inventory) {
        MillVillager builder = new MillVillager(ResourceLocation.parse("millenaire:norman"), inventory);
        // Returns true when the task could start; items are taken from the inventory passed in.
        return new BuildGoal.BuildTask(required).start(new GoalContext(builder));
    }

    private static VillagerInventory inventory(Item item, int count, Item other, int otherCount) {
        VillagerInventory inventory = new VillagerInventory();
        inventory.add(item, count);
        inventory.add(other, otherCount);
        return inventory;
    }

    private static boolean suits(Item existing, Item planned) {
        return BlockPlacementEngine.isBlockAlreadySuitable(
                Block.byItem(existing).defaultBlockState(), Block.byItem(planned).defaultBlockState());
    }

    @Test
    void startWritesTheDefaultGlobalConfig() throws Exception {
        // No config file is written beforehand, so the global.json read below is the one the mod
        // created.
        ModLoader.load(game, MillenaireCostomBuildingBlockMapping.class);
        String global = Files.readString(game.resolve("config/millenairecostombuildingblockmapping/global.json"));
        assertTrue(global.contains("minecraft:cobblestone_stairs"));
    }

    @Test
    void planCostCountsTargetsAsBaseItems() throws Exception {
        load();
        // Under the default rules, three stairs at two each plus one wall at one gives 3*2 + 1 =
        // 7, all counted under the base id.
        assertEquals(Map.of(COBBLESTONE, 7), planCost("norman", STAIRS, STAIRS, STAIRS, WALL));
    }

    @Test
    void builderIsReadyOnlyWhenBaseItemsCoverTheShortage() throws Exception {
        load();
        // The builder needs 3 stairs and has 1; the shortage of 2 costs 2*2 = 4 cobblestone,
        // exactly what is held.
        assertTrue(startBuilding(Map.of(STAIRS, 3), inventory(Items.COBBLESTONE_STAIRS, 1, Items.COBBLESTONE, 4)));

        VillagerInventory tooFew = inventory(Items.COBBLESTONE_STAIRS, 1, Items.COBBLESTONE, 3);
        assertFalse(startBuilding(Map.of(STAIRS, 3), tooFew));
        // A failed start takes nothing from the inventory.
        assertEquals(3, tooFew.getCount(Items.COBBLESTONE));
        // A stair (2) plus a wall (1) needs 3 cobblestone against 2 held; the zero oak logs only
        // fill the helper's second slot.
        assertFalse(startBuilding(Map.of(STAIRS, 1, WALL, 1), inventory(Items.COBBLESTONE, 2, Items.OAK_LOG, 0)));
        // Demand for plain cobblestone adds to the stairs' shortage: 4 + 1 = 5 needed, but only 4
        // are held.
        assertFalse(startBuilding(Map.of(STAIRS, 3, COBBLESTONE, 1), inventory(Items.COBBLESTONE_STAIRS, 1, Items.COBBLESTONE, 4)));
    }

    @Test
    void deductionTakesTargetsFirstThenBaseItemsInsteadOfMillenairesOwn() throws Exception {
        load();
        VillagerInventory inventory = inventory(Items.COBBLESTONE_STAIRS, 1, Items.COBBLESTONE, 6);
        // The one stair covers part of the 3, the other 2 cost 4 cobblestone, and 1 more goes for
        // the cobblestone itself: 6 - 5 = 1 left.
        assertTrue(startBuilding(Map.of(STAIRS, 3, COBBLESTONE, 1), inventory));
        assertEquals(0, inventory.getCount(Items.COBBLESTONE_STAIRS));
        assertEquals(1, inventory.getCount(Items.COBBLESTONE));
    }

    @Test
    void anywoodIsMetAndTakenByAnyLogOfTheTag() throws Exception {
        load();
        Map<ResourceLocation, Integer> twoLogs = Map.of(ResourceLocation.parse("millenaire:anywood_log"), 2);
        VillagerInventory logs = inventory(Items.BIRCH_LOG, 1, Items.OAK_LOG, 1);
        assertTrue(startBuilding(twoLogs, logs));
        assertEquals(0, logs.getCount(Items.BIRCH_LOG));
        // Only one log is held here, and cobblestone does not count toward the anywood
        // requirement.
        assertFalse(startBuilding(twoLogs, inventory(Items.BIRCH_LOG, 1, Items.COBBLESTONE, 1)));
    }

    @Test
    void placementKeepsTheBaseBlockOnly() throws Exception {
        load();
        assertTrue(suits(Items.COBBLESTONE, Items.COBBLESTONE_STAIRS));
        assertFalse(suits(Items.OAK_LOG, Items.COBBLESTONE_STAIRS));
    }

    @Test
    void cultureRuleWinsOverGlobalForItsCultureOnlyAndIsClearedAfterLoading() throws Exception {
        load("norman.json", STAIRS_AT_3);
        assertEquals(Map.of(COBBLESTONE, 3), planCost("norman", STAIRS));
        // The culture set while the plan loads must not stay set after it.
        assertNull(CultureContext.getCurrentCulture());
        // Byzantine has no file of its own, so the global price of 2 applies.
        assertEquals(Map.of(COBBLESTONE, 2), planCost("byzantine", STAIRS));
    }

    @Test
    void plainTargetCostsOneAndUnknownIdsAreIgnored() throws Exception {
        // With this global.json in place, the default stair and wall rules are not in effect. A
        // plain string target costs 1, the unknown target id is dropped, and the rule with an
        // unknown base is skipped, so the wall is counted as itself.
        load("global.json", "{\"substitutions\": ["
                + "{\"base\": \"minecraft:cobblestone\", \"target\": [\"minecraft:no_such_block\", \"minecraft:cobblestone_stairs\"]},"
                + "{\"base\": \"minecraft:no_such_base\", \"target\": \"minecraft:cobblestone_wall\"}]}");
        assertEquals(Map.of(COBBLESTONE, 1, WALL, 1), planCost("norman", STAIRS, WALL));
    }

    @Test
    void brokenFileIsReportedWhileTheOthersLoad() throws Exception {
        PrintStream stderr = System.err;
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        // Error output is captured to check the report, and the finally block restores it even if
        // loading throws.
        System.setErr(new PrintStream(report, true));
        try {
            load("broken.json", "{\"substitutions\": [", "norman.json", STAIRS_AT_3);
        } finally {
            System.setErr(stderr);
        }
        // The report doubles as the assertion's failure message, so a mismatch shows what was
        // printed.
        assertTrue(report.toString().contains("JsonSyntaxException"), report.toString());
        assertEquals(Map.of(COBBLESTONE, 3), planCost("norman", STAIRS));
    }
}
