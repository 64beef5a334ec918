/*
 * Runs after fillRecipes finishes on either target class. It takes the entity's offer list from
 * method_8264 and passes it, with the entity, to VillagerShopService.rebuildFullShopOffers, so the
 * service sees whatever fillRecipes just produced.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.VillagerShopService;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({net.minecraft.class_1646.class, net.minecraft.class_3989.class})
public abstract class VillagerFullShopOffersMixin {

    @Inject(method = "fillRecipes", at = @At("TAIL"))
    private void skillbound$replaceWithFullShopOffers(CallbackInfo ci) {
        net.minecraft.class_1297 self = (net.minecraft.class_1297) (Object) this;
        net.minecraft.class_1916 offers = ((net.minecraft.class_1915) this).method_8264();
        VillagerShopService.rebuildFullShopOffers(self, offers);
    }
}
