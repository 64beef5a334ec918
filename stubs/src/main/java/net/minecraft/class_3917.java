// Stand-in for Minecraft's ScreenHandlerType (class_3917): only what the mod calls; plain behaviour.
package net.minecraft;

/** Only a type token for handler constructors; the stand-in handlers are built with a null type. */
public class class_3917<T extends class_1703> {
}
