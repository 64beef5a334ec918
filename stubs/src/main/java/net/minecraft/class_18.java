// Stand-in for Minecraft's PersistentState (class_18): only what the mod calls; plain behaviour.
package net.minecraft;

/** Data saved with a world; PersistentStateManager writes it on save when it is dirty. */
public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);  // writeNbt
    public void method_80() { dirty = true; }  // markDirty
    public void method_78(boolean dirty) { this.dirty = dirty; }  // setDirty
    public boolean method_79() { return dirty; }  // isDirty
}
