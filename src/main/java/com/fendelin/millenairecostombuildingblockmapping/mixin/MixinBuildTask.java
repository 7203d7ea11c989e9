/*
 * Replaces a build task's resource check and resource deduction with BuildResourceHelper versions
 * that apply substitutions for the villager's culture. Both hooks run at the start of the original
 * methods and read the same required-resource map through the shadowed getRequiredResources. The
 * check replaces the original only when a villager with an inventory is present. The deduction
 * hook cancels the original in every case.
 */
package com.fendelin.millenairecostombuildingblockmapping.mixin;

import com.fendelin.millenairecostombuildingblockmapping.mapping.CultureContext;
import com.fendelin.millenairecostombuildingblockmapping.util.BuildResourceHelper;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.millenaire.entity.MillVillager;
import org.millenaire.goal.GoalContext;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "org.millenaire.goal.impl.BuildGoal$BuildTask", remap = false)
public abstract class MixinBuildTask {
    /**
     * Calls the target class's own getRequiredResources, so both hooks see the same map the
     * original methods would use.
     */
    @Shadow abstract Map<ResourceLocation, Integer> getRequiredResources();

    @Inject(method = "hasRequiredResources", at = @At("HEAD"), cancellable = true)
    private void millenairecostombuildingblockmapping$onHasRequiredResources(GoalContext ctx, CallbackInfoReturnable<Boolean> cir) {
        MillVillager villager = ctx.villager();
        // Without a villager or an inventory, the original check runs unchanged.
        if (villager == null || villager.getInventory() == null) return;

        String culture = CultureContext.getVillagerCulture(villager);
        // Setting a return value on this cancellable callback ends the original method here.
        cir.setReturnValue(BuildResourceHelper
                .hasRequiredResources(villager.getInventory(), getRequiredResources(), culture));
    }

    @Inject(method = "deductResourcesFromInventory", at = @At("HEAD"), cancellable = true)
    private void millenairecostombuildingblockmapping$onDeductResourcesFromInventory(GoalContext ctx, CallbackInfo ci) {
        MillVillager villager = ctx.villager();
        // With no villager or inventory, nothing is deducted, and the original is still cancelled
        // below.
        if (villager != null && villager.getInventory() != null) {
            String culture = CultureContext.getVillagerCulture(villager);
            BuildResourceHelper
                    .deductResources(villager.getInventory(), getRequiredResources(), culture);
        }
        // Always cancel original method to prevent original deduction logic from executing
        ci.cancel();
    }
}
