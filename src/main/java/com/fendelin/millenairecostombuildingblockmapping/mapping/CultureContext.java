/*
 * Keeps one culture name per thread so that hooks deep in building code can read the culture being
 * processed without it being passed in. A set and its clear must happen on the same thread.
 */
package com.fendelin.millenairecostombuildingblockmapping.mapping;

import org.millenaire.entity.MillVillager;

public class CultureContext {
    private static final ThreadLocal<String> CURRENT_CULTURE = new ThreadLocal<>();

    public static void setCurrentCulture(String culture) {
        CURRENT_CULTURE.set(culture);
    }

    public static String getCurrentCulture() {
        return CURRENT_CULTURE.get();
    }

    public static void clear() {
        CURRENT_CULTURE.remove();
    }

    public static String getVillagerCulture(MillVillager villager) {
        if (villager != null && villager.getCultureId() != null) {
            // Only the path of the culture id is returned, and the namespace is dropped.
            return villager.getCultureId().getPath();
        }
        return null;
    }
}
