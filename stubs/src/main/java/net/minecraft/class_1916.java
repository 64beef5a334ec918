// Stand-in for Minecraft's TradeOfferList (class_1916): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1916 extends java.util.ArrayList<class_1914> {
}
