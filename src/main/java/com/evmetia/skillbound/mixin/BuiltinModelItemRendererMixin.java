/*
 * Makes the built-in item renderer draw this mod's shields with their own base textures. One
 * redirect lets any class_1819 item enter the render branch written for class_1802.field_8255. Two
 * more replace that branch's reads of the patterned and no-pattern base sprite fields with sprites
 * chosen per item. Sixteen sprite ids, two for each of eight shield items, are built once when the
 * class loads. Any item without its own sprite gets the sprite the field read would have given.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.item.SkillboundItems;

import net.minecraft.class_1088;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1819;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4722;
import net.minecraft.class_4730;
import net.minecraft.class_756;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_756.class)
public class BuiltinModelItemRendererMixin {

    /**
     * Sprite ids in pairs per shield: the base form replaces the SHIELD_BASE read and the
     * no-pattern form the SHIELD_BASE_NO_PATTERN read.
     */
    @Unique private static final class_4730 skillbound$COPPER_SHIELD_BASE =
        skillbound$shieldSprite("entity/shield/copper_base");
    @Unique private static final class_4730 skillbound$COPPER_SHIELD_BASE_NO_PATTERN =
        skillbound$shieldSprite("entity/shield/copper_base_nopattern");
    @Unique private static final class_4730 skillbound$STEEL_SHIELD_BASE =
        skillbound$shieldSprite("entity/shield/steel_base");
    @Unique private static final class_4730 skillbound$STEEL_SHIELD_BASE_NO_PATTERN =
        skillbound$shieldSprite("entity/shield/steel_base_nopattern");
    @Unique private static final class_4730 skillbound$MITHRIL_SHIELD_BASE =
        skillbound$shieldSprite("entity/shield/mithril_base");
    @Unique private static final class_4730 skillbound$MITHRIL_SHIELD_BASE_NO_PATTERN =
        skillbound$shieldSprite("entity/shield/mithril_base_nopattern");
    @Unique private static final class_4730 skillbound$ADAMANT_SHIELD_BASE =
        skillbound$shieldSprite("entity/shield/adamant_base");
    @Unique private static final class_4730 skillbound$ADAMANT_SHIELD_BASE_NO_PATTERN =
        skillbound$shieldSprite("entity/shield/adamant_base_nopattern");
    @Unique private static final class_4730 skillbound$RUNIC_SHIELD_BASE =
        skillbound$shieldSprite("entity/shield/rune_base");
    @Unique private static final class_4730 skillbound$RUNIC_SHIELD_BASE_NO_PATTERN =
        skillbound$shieldSprite("entity/shield/rune_base_nopattern");
    @Unique private static final class_4730 skillbound$DRAKE_SHIELD_BASE =
        skillbound$shieldSprite("entity/shield/dragon_base");
    @Unique private static final class_4730 skillbound$DRAKE_SHIELD_BASE_NO_PATTERN =
        skillbound$shieldSprite("entity/shield/dragon_base_nopattern");
    @Unique private static final class_4730 skillbound$ANTI_DRAKEFIRE_SHIELD_BASE =
        skillbound$shieldSprite("entity/shield/anti_drakefire_base");
    @Unique private static final class_4730 skillbound$ANTI_DRAKEFIRE_SHIELD_BASE_NO_PATTERN =
        skillbound$shieldSprite("entity/shield/anti_drakefire_base_nopattern");
    @Unique private static final class_4730 skillbound$DRAKEFIRE_SHIELD_BASE =
        skillbound$shieldSprite("entity/shield/drakefire_base");
    @Unique private static final class_4730 skillbound$DRAKEFIRE_SHIELD_BASE_NO_PATTERN =
        skillbound$shieldSprite("entity/shield/drakefire_base_nopattern");

    /**
     * Builds a sprite id in the class_4722.field_21707 atlas under the skillbound namespace. For
     * example, "entity/shield/steel_base" names skillbound:entity/shield/steel_base.
     */
    @Unique
    private static class_4730 skillbound$shieldSprite(String texturePath) {
        return new class_4730(class_4722.field_21707, new class_2960("skillbound", texturePath));
    }

    // Lets every shield item take the vanilla shield render branch
    @Redirect(
        method = "render",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/item/ItemStack;isOf(Lnet/minecraft/item/Item;)Z")
    )
    private boolean skillbound$allowCustomShieldRenderBranch(class_1799 stack, class_1792 item) {
        // Example: a stack whose item is a class_1819, asked whether it is class_1802.field_8255,
        // answers true and so takes that branch. Every other isOf call in render keeps its normal
        // answer.
        if (item == class_1802.field_8255 && stack.method_7909() instanceof class_1819) {
            return true;
        }
        return stack.method_31574(item);
    }

    /**
     * Replaces the read of the no-pattern base sprite; the parameters mirror render's own, which
     * gives access to the stack being drawn.
     */
    @Redirect(
        method = "render",
        at = @At(value = "FIELD", target = "Lnet/minecraft/client/render/model/ModelLoader;SHIELD_BASE_NO_PATTERN:Lnet/minecraft/client/util/SpriteIdentifier;")
    )
    private class_4730 skillbound$customShieldBaseNoPattern(
        class_1799 stack, class_811 mode, class_4587 matrices,
        class_4597 vertexConsumers, int light, int overlay
    ) {
        return skillbound$shieldFor(stack, true, class_1088.field_21558);
    }

    /**
     * Same replacement for the read of the patterned base sprite.
     */
    @Redirect(
        method = "render",
        at = @At(value = "FIELD", target = "Lnet/minecraft/client/render/model/ModelLoader;SHIELD_BASE:Lnet/minecraft/client/util/SpriteIdentifier;")
    )
    private class_4730 skillbound$customShieldBase(
        class_1799 stack, class_811 mode, class_4587 matrices,
        class_4597 vertexConsumers, int light, int overlay
    ) {
        return skillbound$shieldFor(stack, false, class_1088.field_21557);
    }

    /**
     * Compares the stack's item by identity against each shield item and picks the no-pattern or
     * patterned sprite. For example, the steel shield with noPattern true gives the steel
     * no-pattern sprite.
     */
    @Unique
    private static class_4730 skillbound$shieldFor(class_1799 stack, boolean noPattern, class_4730 fallback) {
        class_1792 item = stack.method_7909();
        if (item == SkillboundItems.COPPER_SHIELD) {
            return noPattern ? skillbound$COPPER_SHIELD_BASE_NO_PATTERN : skillbound$COPPER_SHIELD_BASE;
        }
        if (item == SkillboundItems.STEEL_SHIELD) {
            return noPattern ? skillbound$STEEL_SHIELD_BASE_NO_PATTERN : skillbound$STEEL_SHIELD_BASE;
        }
        if (item == SkillboundItems.MITHRIL_SHIELD) {
            return noPattern ? skillbound$MITHRIL_SHIELD_BASE_NO_PATTERN : skillbound$MITHRIL_SHIELD_BASE;
        }
        if (item == SkillboundItems.ADAMANT_SHIELD) {
            return noPattern ? skillbound$ADAMANT_SHIELD_BASE_NO_PATTERN : skillbound$ADAMANT_SHIELD_BASE;
        }
        if (item == SkillboundItems.RUNIC_SHIELD) {
            return noPattern ? skillbound$RUNIC_SHIELD_BASE_NO_PATTERN : skillbound$RUNIC_SHIELD_BASE;
        }
        if (item == SkillboundItems.DRAKE_SHIELD) {
            return noPattern ? skillbound$DRAKE_SHIELD_BASE_NO_PATTERN : skillbound$DRAKE_SHIELD_BASE;
        }
        if (item == SkillboundItems.ANTI_DRAKEFIRE_SHIELD) {
            return noPattern ? skillbound$ANTI_DRAKEFIRE_SHIELD_BASE_NO_PATTERN : skillbound$ANTI_DRAKEFIRE_SHIELD_BASE;
        }
        if (item == SkillboundItems.DRAKEFIRE_SHIELD) {
            return noPattern ? skillbound$DRAKEFIRE_SHIELD_BASE_NO_PATTERN : skillbound$DRAKEFIRE_SHIELD_BASE;
        }
        // Items not matched above get the sprite the redirected field read would have returned, so
        // their rendering is unchanged.
        return fallback;
    }
}
