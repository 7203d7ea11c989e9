package org.millenaire.goal;

import org.millenaire.entity.MillVillager;

/** Stand-in for Millénaire's GoalContext: the villager pursuing a goal. */
public record GoalContext(MillVillager villager) {
}
