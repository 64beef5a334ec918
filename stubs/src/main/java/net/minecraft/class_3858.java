// Stand-in for Minecraft's FurnaceScreenHandler (class_3858): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3858 extends class_1720 {
    /** The property delegate (burn/cook progress) is what the game syncs to the client; nothing is synced here. */
    public class_3858(int syncId, class_1661 playerInventory, class_1263 inventory, class_3913 propertyDelegate) {
        super(syncId, playerInventory, inventory);
    }
}
