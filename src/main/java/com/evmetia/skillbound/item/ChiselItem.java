/*
 * Item with no use action of its own: it only adds three fixed tooltip lines, describing a
 * gem-cutting tool that gem-cutting recipes require and that cuts uncut gems for Crafting XP.
 */
package com.evmetia.skillbound.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public class ChiselItem extends class_1792 {
    public ChiselItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * The tooltip text is fixed and does not read the stack, world or context.
     */
    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Gem-cutting tool").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Effect: cuts uncut gems for Crafting XP").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: gem-cutting recipes require a chisel").method_27692(class_124.field_1080));
    }
}
