package org.millenaire.culture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.millenaire.building.BuildingCostCalculator;
import org.millenaire.content.ContentFs;

/** Stand-in for Millénaire's BuildingPlanSetLoader: loads a culture's building plan and its cost. */
public class BuildingPlanSetLoader {

    /**
     * Loads the plan at {@code relPath}; the culture is the part of {@code contentId} before {@code /}.
     *
     * @return the plan's required resources
     */
    public static Map<ResourceLocation, Integer> loadFromContentFs(String contentId, ContentFs fs, String relPath, String pathCategory) {
        List<Map<ResourceLocation, Integer>> variants = new ArrayList<>();
        loadFromOverlay(contentId, null, fs, relPath, pathCategory, contentId.split("/")[0], variants);
        return variants.get(0);
    }

    private static void loadFromOverlay(String contentId, String classpathPath, ContentFs cultureFs, String relPath,
            String pathCategory, String expectedCulture, List<Map<ResourceLocation, Integer>> variantFragments) {
        variantFragments.add(BuildingCostCalculator.computeCost(cultureFs.read(relPath)));
    }
}
