// Stand-in for Minecraft's NbtLong (class_2503): only what the stand-ins call; plain behaviour.
package net.minecraft;

public class class_2503 extends class_2514 {
    private class_2503(long value) {
        super(value, "L");
    }

    public static class_2503 method_23251(long value) {  // of
        return new class_2503(value);
    }

    public byte method_10711() { return 4; }  // getType
}
