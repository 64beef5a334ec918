// Stand-in for Minecraft's NbtByte (class_2481): only what the stand-ins call; plain behaviour.
package net.minecraft;

public class class_2481 extends class_2514 {
    private class_2481(byte value) {
        super(value, "b");
    }

    public static class_2481 method_23233(byte value) {  // of
        return new class_2481(value);
    }

    public static class_2481 method_23234(boolean value) {  // of
        return new class_2481((byte) (value ? 1 : 0));
    }

    public byte method_10711() { return 1; }  // getType
}
