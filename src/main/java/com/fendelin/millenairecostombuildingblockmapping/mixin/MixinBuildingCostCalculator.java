/*
 * Post-processes the cost map returned by BuildingCostCalculator.computeCost and replaces it with
 * the map from BuildResourceHelper.computeSubstitutedCosts for the culture in CultureContext. A
 * culture is only present while the thread is inside a call that set one, such as the plan-set
 * loader hook. Otherwise the culture passed is null.
 */
package com.fendelin.millenairecostombuildingblockmapping.mixin;

import com.fendelin.millenairecostombuildingblockmapping.mapping.CultureContext;
import com.fendelin.millenairecostombuildingblockmapping.util.BuildResourceHelper;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.millenaire.building.BuildingCostCalculator;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BuildingCostCalculator.class, remap = false)
public class MixinBuildingCostCalculator {
    @Inject(method = "computeCost", at = @At("RETURN"), cancellable = true)
    private static void millenairecostombuildingblockmapping$onComputeCostReturn(
            CompoundTag templateNbt,
            CallbackInfoReturnable<Map<ResourceLocation, Integer>> cir) {
            
        Map<ResourceLocation, Integer> rawCosts = cir.getReturnValue();
        // A null or empty map has nothing to substitute, so it is returned as computed.
        if (rawCosts == null || rawCosts.isEmpty()) {
            return;
        }

        cir.setReturnValue(BuildResourceHelper.computeSubstitutedCosts(rawCosts, CultureContext.getCurrentCulture()));
    }
}
