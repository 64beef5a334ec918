/*
 * A fixed-stat cape-slot item gated on Ranged level; only the Ranged requirement comes from the
 * constructor, while its bonuses are constants. Use follows the same server-side sequence as the
 * combat capes: toggle through CapeSlotService, call method_80 on SkillsState, then send skills,
 * and return the hand's contents afterwards.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.CapeSlotService;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsState;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class FletchersDeviceItem extends class_1792 implements CapeSlotItem, CapeStatProvider {
    private final int rangedRequirement;

    public FletchersDeviceItem(int rangedRequirement, class_1792.class_1793 settings) {
        super(settings);
        this.rangedRequirement = rangedRequirement;
    }

    @Override
    public boolean canEquipInCapeSlot(class_3222 player, PlayerSkills skills) {
        // A null skills object refuses the equip; the check is inclusive, so a requirement of 50
        // accepts a player at exactly level 50.
        return skills != null && skills.getLevel(SkillType.RANGED) >= rangedRequirement;
    }

    @Override
    public class_2561 capeSlotRequirementMessage() {
        return class_2561.method_43470("Need level " + rangedRequirement + " Ranged to equip this device.");
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            // When method_8608 is true the cape slot is left alone and method_29237 is returned.
            return class_1271.method_29237(stack, true);
        }

        if (user instanceof class_3222 serverPlayer) {
            CapeSlotService.toggleCapeItem(serverPlayer, stack, this);
            SkillsState.get(serverPlayer.method_5682()).method_80();
            SkillSyncServerNetworking.sendSkills(serverPlayer);
            // Reading the hand again returns the post-toggle contents rather than the stack
            // captured before the toggle.
            return class_1271.method_22427(serverPlayer.method_5998(hand));
        }

        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Ava's-style ranged device").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Requires level " + rangedRequirement + " Ranged").method_27692(class_124.field_1060));
        // These percentages are literals and have to be kept in step by hand with
        // rangedDamageMultiplier (1.05, shown as +5%) and ammoSaveChance (0.28, shown as +28%).
        tooltip.add(class_2561.method_43470("Effect: cape slot +" + 5 + "% ranged damage").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Effect: cape slot +" + 28 + "% ammo save chance").method_27692(class_124.field_1054));
        tooltip.add(class_2561.method_43470("Use: right-click to toggle cape slot equip").method_27692(class_124.field_1080));
    }

    @Override
    public int rangedAttackBonus() {
        return 8;
    }

    @Override
    public double rangedDamageMultiplier() {
        return 1.05;
    }

    @Override
    public double ammoSaveChance() {
        // Expressed as a fraction between 0 and 1; 0.28 matches the 28% shown in the tooltip.
        return 0.28;
    }

    @Override
    public List<String> bonusSummaryLines() {
        // A fresh list is built on each call, and its strings restate the three numeric getters
        // above.
        return List.of("+8 ranged attack", "+5% ranged damage", "+28% ammo save chance");
    }
}
