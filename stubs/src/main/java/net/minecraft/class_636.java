// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): only what the mod calls; plain behaviour.
package net.minecraft;

/** Player actions the client sends to the server; in-process they act on the server player at once. */
public class class_636 {
    /** A click on one of the screen's buttons (a stonecutter recipe): the server player's open handler takes it. */
    public void method_2900(int syncId, int buttonId) {  // clickButton
        class_3222 serverPlayer = class_310.method_1551().field_1724.serverPlayer;
        if (serverPlayer.field_7512.field_7763 == syncId) {
            serverPlayer.field_7512.method_7604(serverPlayer, buttonId);
        }
    }

    /** A slot click in the open screen: the server player's open handler takes it, as the click packet would. */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {  // clickSlot
        class_3222 serverPlayer = ((class_746) player).serverPlayer;
        if (serverPlayer.field_7512.field_7763 == syncId) {
            serverPlayer.field_7512.method_7593(slotId, button, actionType, serverPlayer);
        }
    }
}
