// Stand-in for Minecraft's NbtDouble (class_2489): only what the stand-ins call; plain behaviour.
package net.minecraft;

public class class_2489 extends class_2514 {
    private class_2489(double value) {
        super(value, "d");
    }

    public static class_2489 method_23241(double value) {  // of
        return new class_2489(value);
    }

    public byte method_10711() { return 6; }  // getType
}
