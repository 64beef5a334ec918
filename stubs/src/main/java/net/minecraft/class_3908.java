// Stand-in for Minecraft's NamedScreenHandlerFactory (class_3908): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_3908 extends class_1270 {
    class_2561 method_5476();  // getDisplayName
}
