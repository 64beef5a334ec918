/*
 * Builds a skillcape bound to one SkillType that may enter the cape slot only when the player's
 * level in that skill is at least SkillcapeService.REQUIRED_LEVEL. When world.method_8608() is
 * true, right-clicking returns at once without touching anything. Otherwise a server player's cape
 * is toggled through CapeSlotService, then method_80 is called on the server's SkillsState, and
 * then the skills are sent out again. The refusal message and tooltip both take their readable
 * skill name from prettySkill.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.CapeSlotService;
import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;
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

public class SkillcapeItem extends class_1792 implements CapeSlotItem {
    private final SkillType skillType;

    public SkillcapeItem(SkillType skillType, class_1792.class_1793 settings) {
        // Settings pass through method_7889(1) before super. This fixes that value for every
        // skillcape whatever the caller configured.
        super(settings.method_7889(1));
        this.skillType = skillType;
    }

    public SkillType skillType() {
        return skillType;
    }

    @Override
    public boolean canEquipInCapeSlot(class_3222 player, PlayerSkills skills) {
        // Null skills reject the equip instead of throwing. The comparison is >=, so reaching
        // exactly the required level is enough.
        return skills != null && skills.getLevel(skillType) >= SkillcapeService.REQUIRED_LEVEL;
    }

    @Override
    public class_2561 capeSlotRequirementMessage() {
        // Built from prettySkill, so SMITHING gives "Need level 99 Smithing to equip this
        // skillcape.".
        return class_2561.method_43470("Need level 99 " + prettySkill() + " to equip this skillcape.");
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }

        if (user instanceof class_3222 serverPlayer) {
            // The returned skills are discarded, and this call runs before the toggle.
            SkillsService.getPlayerSkills(serverPlayer);
            CapeSlotService.toggleCapeItem(serverPlayer, stack, this);
            // Runs only after the toggle, and the skills are sent after this call.
            SkillsState.get(serverPlayer.method_5682()).method_80();
            SkillSyncServerNetworking.sendSkills(serverPlayer);
            // Reads the hand again instead of reusing the local stack, so the result carries
            // whatever the hand holds after toggleCapeItem.
            return class_1271.method_22427(serverPlayer.method_5998(hand));
        }

        // Reached only when the user is not a class_3222 and world.method_8608() was false.
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470(prettySkill() + " skillcape").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Requires level 99 " + prettySkill()).method_27692(class_124.field_1060));
        tooltip.add(class_2561.method_43470("Effect: " + SkillcapeService.perkDescription(skillType)).method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: right-click to toggle cape slot equip").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Perk works while carried or equipped").method_27692(class_124.field_1080));
    }

    private String prettySkill() {
        String raw = skillType.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        // Lowercases, turns underscores into spaces and capitalises the first letter. SMITHING
        // becomes "Smithing", and a name like A_B becomes "A b". Enum names are never empty, so
        // charAt(0) cannot fail.
        return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
    }
}
