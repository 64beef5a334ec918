/*
 * Arrow item holding a tier label, a Fletching requirement and a flat damage bonus. It creates
 * RsArrowEntity projectiles whose starting damage is raised by the bonus, and its tooltip lists
 * those three values.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.entity.RsArrowEntity;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1744;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public class SkillboundArrowItem extends class_1744 {
    private final String tierLabel;
    private final int fletchingReq;
    /**
     * Added once when the arrow is created; SkillboundBowItem fires through the create method and
     * then adds its own bonuses and multipliers on top.
     */
    private final double flatDamageBonus;

    public SkillboundArrowItem(String tierLabel, int fletchingReq, double flatDamageBonus, class_1792.class_1793 settings) {
        super(settings);
        this.tierLabel = tierLabel;
        this.fletchingReq = fletchingReq;
        this.flatDamageBonus = flatDamageBonus;
    }

    @Override
    public class_1665 method_7702(class_1937 world, class_1799 stack, class_1309 shooter) {
        class_1665 arrow = new RsArrowEntity(world, shooter, stack);
        // The bonus is added to whatever damage the new entity starts with, for example 2.0 + 1.5
        // = 3.5.
        arrow.method_7438(arrow.method_7448() + this.flatDamageBonus);
        return arrow;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470(this.tierLabel + " arrow").method_27692(class_124.field_1054));
        // The requirement is only shown here; nothing in this class checks it.
        tooltip.add(class_2561.method_43470("Fletching req: " + this.fletchingReq).method_27692(class_124.field_1060));
        // One decimal place, so a bonus of 2 shows as +2.0.
        tooltip.add(class_2561.method_43470("Flat damage: +" + String.format("%.1f", this.flatDamageBonus)).method_27692(class_124.field_1061));
    }
}
