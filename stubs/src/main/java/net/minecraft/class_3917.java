// Stand-in for Minecraft's ScreenHandlerType (class_3917): only what the mod calls; plain behaviour.
package net.minecraft;

/**
 * A registered kind of screen handler, by which the client picks the screen (HandledScreens). The client here shares
 * the server's handler, so the factory it would build its own with is not called.
 */
public class class_3917<T extends class_1703> {
    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
    }

    public interface class_3918<T extends class_1703> {  // Factory
        T create(int syncId, class_1661 playerInventory);
    }
}
