// Stand-in for Minecraft's DamageType (class_8110): only what the mod calls; plain behaviour.
package net.minecraft;

/** Only named as the value type of DamageTypes' keys; damage sources carry the key itself. */
public class class_8110 {
}
