// Stand-in for Minecraft's DefaultParticleType (class_2400): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
}
