// Stand-in for Minecraft's BlockEntity (class_2586): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> field_11864;  // type
    protected final class_2338 field_11867;  // pos
    protected class_1937 field_11863;  // world, set by the world that places it
    protected boolean field_11865;  // removed

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.field_11864 = type;
        this.field_11867 = pos.method_10062();
    }

    public class_2591<?> method_11017() { return field_11864; }  // getType

    public class_2338 method_11016() { return field_11867; }  // getPos

    public class_1937 method_10997() { return field_11863; }  // getWorld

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
