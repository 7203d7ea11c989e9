package org.millenaire.building.placement;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Millénaire's BlockPlacementEngine. */
public class BlockPlacementEngine {

    /** Whether the block in place is already the planned one, so the builder leaves it. */
    public static boolean isBlockAlreadySuitable(BlockState existing, BlockState target) {
        return existing == target;
    }
}
