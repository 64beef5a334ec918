// Stand-in for Minecraft's Text (class_2561): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_2561 extends com.mojang.brigadier.Message, class_5348 {
    class_5250 method_27661();  // copy

    static class_5250 method_43470(String text) {  // literal
        return new class_5250(text, null);
    }

    /** A text whose string is the translation of {@code key} in the en_us language files (the key itself if none has it). */
    static class_5250 method_43471(String key) {  // translatable
        return new class_5250(null, key);
    }

    static class_5250 method_43473() {  // empty
        return new class_5250("", null);
    }
}
