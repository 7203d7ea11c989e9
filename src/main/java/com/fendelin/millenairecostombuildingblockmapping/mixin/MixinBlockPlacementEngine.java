/*
 * Extends the placement engine's check of whether an existing block already satisfies a blueprint
 * block. When the original check returns false, the hook asks BlockSubstitutionManager whether the
 * current block is the configured base for the target, using the culture in CultureContext. If it
 * is, the hook returns true instead. When no culture is set on the thread, only global rules
 * apply.
 */
package com.fendelin.millenairecostombuildingblockmapping.mixin;

import com.fendelin.millenairecostombuildingblockmapping.mapping.BlockSubstitutionManager;
import com.fendelin.millenairecostombuildingblockmapping.mapping.CultureContext;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.millenaire.building.placement.BlockPlacementEngine;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlockPlacementEngine.class, remap = false)
public class MixinBlockPlacementEngine {
    @Inject(method = "isBlockAlreadySuitable", at = @At("RETURN"), cancellable = true)
    private static void millenairecostombuildingblockmapping$onIsBlockAlreadySuitable(
            BlockState currentState,
            BlockState targetState,
            CallbackInfoReturnable<Boolean> cir) {
            
        // An original true is kept, so the hook can only turn false into true and never the
        // reverse.
        if (Boolean.TRUE.equals(cir.getReturnValue())) {
            return;
        }

        if (currentState == null || targetState == null) {
            return;
        }

        Block currentBlock = currentState.getBlock();
        Block targetBlock = targetState.getBlock();
        
        // If the current block can substitute the target block, treat it as suitable
        if (BlockSubstitutionManager.canSubstituteBlock(targetBlock, currentBlock, CultureContext.getCurrentCulture())) {
            cir.setReturnValue(true);
        }
    }
}
