// Stand-in for Minecraft's NbtElement (class_2520): only what the mod calls; plain behaviour.
package net.minecraft;

/** An NBT value; {@code toString()} gives SNBT that class_2522 parses back. Type ids as in the game. */
public interface class_2520 {
    byte method_10711();  // getType
    class_2520 method_10707();  // copy
    String method_10714();  // asString
}
