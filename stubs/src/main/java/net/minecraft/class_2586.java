// Stand-in for Minecraft's BlockEntity (class_2586): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> field_11864;  // type
    protected final class_2338 field_11867;  // pos
    protected class_1937 field_11863;  // world, set by the world that places it
    private class_2680 field_11866;  // cachedState
    protected boolean field_11865;  // removed

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.field_11864 = type;
        this.field_11867 = pos.method_10062();
        this.field_11866 = state;
    }

    public class_2591<?> method_11017() { return field_11864; }  // getType

    public class_2338 method_11016() { return field_11867; }  // getPos

    public class_1937 method_10997() { return field_11863; }  // getWorld

    public class_2680 method_11010() { return field_11866; }  // getCachedState

    public void method_31664(class_2680 state) { field_11866 = state; }  // setCachedState

    /** Nothing is saved per chunk in this host, so there is nothing to flag. */
    public void method_5431() { }  // markDirty

    public void method_11007(class_2487 nbt) { }  // writeNbt

    public void method_11014(class_2487 nbt) { }  // readNbt

    public class_2487 method_38244() {  // createNbt
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }
}
