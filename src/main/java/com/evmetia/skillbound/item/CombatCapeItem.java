/*
 * A cape-slot item whose equip gate, tooltip and combat numbers all come from constructor
 * arguments, so each instance's behaviour is whatever it was built with. canEquipInCapeSlot checks
 * one skill level against one threshold. method_7836 toggles the item through CapeSlotService for
 * a class_3222 user, then calls method_80 on SkillsState, then resends skills, in that order. The
 * CapeStatProvider getters return the stored multipliers and bonuses unchanged, and prettySkill
 * formats the skill for both the refusal message and the tooltip.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.CapeSlotService;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsState;

import java.util.List;
import java.util.Locale;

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

public class CombatCapeItem extends class_1792 implements CapeSlotItem, CapeStatProvider {
    private final SkillType requirementSkill;
    private final int requirementLevel;
    private final String title;
    private final double meleeAccuracyMultiplier;
    private final double meleeDamageMultiplier;
    private final int rangedAttackBonus;
    private final double rangedDamageMultiplier;
    private final double ammoSaveChance;
    private final int magicAttackBonus;
    private final double magicDamageMultiplier;
    /**
     * Built from the varargs by List.of, so it cannot be modified afterwards and a null element
     * makes the constructor throw; passing no lines leaves the tooltip with no Effect rows.
     */
    private final List<String> bonusSummaryLines;

    public CombatCapeItem(
        SkillType requirementSkill,
        int requirementLevel,
        String title,
        double meleeAccuracyMultiplier,
        double meleeDamageMultiplier,
        int rangedAttackBonus,
        double rangedDamageMultiplier,
        double ammoSaveChance,
        int magicAttackBonus,
        double magicDamageMultiplier,
        class_1792.class_1793 settings,
        String... bonusSummaryLines
    ) {
        super(settings);
        this.requirementSkill = requirementSkill;
        this.requirementLevel = requirementLevel;
        this.title = title;
        this.meleeAccuracyMultiplier = meleeAccuracyMultiplier;
        this.meleeDamageMultiplier = meleeDamageMultiplier;
        this.rangedAttackBonus = rangedAttackBonus;
        this.rangedDamageMultiplier = rangedDamageMultiplier;
        this.ammoSaveChance = ammoSaveChance;
        this.magicAttackBonus = magicAttackBonus;
        this.magicDamageMultiplier = magicDamageMultiplier;
        this.bonusSummaryLines = List.of(bonusSummaryLines);
    }

    public SkillType requirementSkill() {
        return requirementSkill;
    }

    public int requirementLevel() {
        return requirementLevel;
    }

    @Override
    public boolean canEquipInCapeSlot(class_3222 player, PlayerSkills skills) {
        // A null skills object refuses the equip instead of throwing; the comparison is inclusive,
        // so a requirement of 70 accepts a player at exactly level 70.
        return skills != null && skills.getLevel(requirementSkill) >= requirementLevel;
    }

    @Override
    public class_2561 capeSlotRequirementMessage() {
        return class_2561.method_43470("Need level " + requirementLevel + " " + prettySkill(requirementSkill) + " to equip this cape.");
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // When method_8608 is true the method stops here with method_29237, leaving the cape slot
        // and skill data untouched.
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }

        if (user instanceof class_3222 serverPlayer) {
            CapeSlotService.toggleCapeItem(serverPlayer, stack, this);
            // SkillsState is called with method_80 after the toggle and before sendSkills, so both
            // run against the post-toggle state.
            SkillsState.get(serverPlayer.method_5682()).method_80();
            SkillSyncServerNetworking.sendSkills(serverPlayer);
            // The hand is read again instead of returning the earlier stack, so the result carries
            // whatever the toggle left in that hand.
            return class_1271.method_22427(serverPlayer.method_5998(hand));
        }

        // Reached only by a user that is not a class_3222 in a world where method_8608 is false;
        // no toggle happens.
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470(title).method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Requires level " + requirementLevel + " " + prettySkill(requirementSkill)).method_27692(class_124.field_1060));
        // Each summary line is prefixed with "Effect: cape slot ", so the stored lines are
        // fragments such as "+8 ranged attack" rather than full sentences.
        for (String line : bonusSummaryLines) {
            tooltip.add(class_2561.method_43470("Effect: cape slot " + line).method_27692(class_124.field_1075));
        }
        tooltip.add(class_2561.method_43470("Use: right-click to toggle cape slot equip").method_27692(class_124.field_1080));
    }

    @Override
    public double meleeAccuracyMultiplier() {
        return meleeAccuracyMultiplier;
    }

    @Override
    public double meleeDamageMultiplier() {
        return meleeDamageMultiplier;
    }

    @Override
    public int rangedAttackBonus() {
        return rangedAttackBonus;
    }

    @Override
    public double rangedDamageMultiplier() {
        return rangedDamageMultiplier;
    }

    @Override
    public double ammoSaveChance() {
        return ammoSaveChance;
    }

    @Override
    public int magicAttackBonus() {
        return magicAttackBonus;
    }

    @Override
    public double magicDamageMultiplier() {
        return magicDamageMultiplier;
    }

    @Override
    public List<String> bonusSummaryLines() {
        return bonusSummaryLines;
    }

    private static String prettySkill(SkillType skillType) {
        // Works from the enum constant's name, lowercased with Locale.ROOT, so RANGED becomes
        // "Ranged"; underscores in a multi-word name are kept as they are.
        String lower = skillType.name().toLowerCase(Locale.ROOT);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }
}
