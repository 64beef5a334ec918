// Stand-in for Minecraft's FlowableFluid (class_3609): only what the mod calls; plain behaviour.
package net.minecraft;

public abstract class class_3609 extends class_3611 {
}
