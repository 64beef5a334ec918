// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): only what the mod calls; plain behaviour.
package net.minecraft;

/** A player's in-process connection; Fabric's ServerPlayNetworking hands it to the receivers. */
public class class_3244 {
    public class_3222 field_14140;  // player

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }
}
