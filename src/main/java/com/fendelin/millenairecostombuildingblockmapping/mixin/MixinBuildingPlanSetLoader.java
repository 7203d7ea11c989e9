/*
 * Wraps the plan loader's loadFromOverlay in a CultureContext set and clear, so code reached
 * during loading sees the culture being loaded. The cost calculator hook is one such piece of
 * code. The culture is taken from expectedCulture at the start and removed on return.
 */
package com.fendelin.millenairecostombuildingblockmapping.mixin;

import com.fendelin.millenairecostombuildingblockmapping.mapping.CultureContext;

import java.util.List;

import org.millenaire.content.ContentFs;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "org.millenaire.culture.BuildingPlanSetLoader", remap = false)
public class MixinBuildingPlanSetLoader {
    
    @Inject(method = "loadFromOverlay", at = @At("HEAD"))
    private static void millenairecostombuildingblockmapping$onLoadFromOverlayHead(
            String contentId,
            String classpathPath,
            ContentFs cultureFs,
            String relPath,
            String pathCategory,
            String expectedCulture,
            List<?> variantFragments,
            CallbackInfo ci) {
            
        // A null expectedCulture leaves any earlier value in place, but the clear at return still
        // removes it.
        if (expectedCulture != null) {
            CultureContext.setCurrentCulture(expectedCulture);
        }
    }

    /**
     * Runs at each normal return, not when the method exits by an exception, and it declares no
     * target arguments, which Mixin allows when only the callback is needed.
     */
    @Inject(method = "loadFromOverlay", at = @At("RETURN"))
    private static void millenairecostombuildingblockmapping$onLoadFromOverlayReturn(CallbackInfo ci) {
        CultureContext.clear();
    }
}
