// Stand-in for Minecraft's NbtFloat (class_2494): only what the stand-ins call; plain behaviour.
package net.minecraft;

public class class_2494 extends class_2514 {
    private class_2494(float value) {
        super(value, "f");
    }

    public static class_2494 method_23244(float value) {  // of
        return new class_2494(value);
    }

    public byte method_10711() { return 5; }  // getType
}
