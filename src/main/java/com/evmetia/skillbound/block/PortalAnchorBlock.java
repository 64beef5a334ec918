/*
 * Declares a plain block with no behaviour beyond its settings.
 */
package com.evmetia.skillbound.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

public class PortalAnchorBlock extends class_2248 {
    public PortalAnchorBlock(class_4970.class_2251 settings) {
        super(settings);
    }
}
