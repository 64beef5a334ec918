// Stand-in for Minecraft's NbtInt (class_2497): only what the stand-ins call; plain behaviour.
package net.minecraft;

public class class_2497 extends class_2514 {
    private class_2497(int value) {
        super(value, "");
    }

    public static class_2497 method_23247(int value) {  // of
        return new class_2497(value);
    }

    public byte method_10711() { return 3; }  // getType
}
