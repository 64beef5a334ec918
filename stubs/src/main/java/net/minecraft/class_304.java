// Stand-in for Minecraft's KeyBinding (class_304): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A named binding of a key: held state and a count of presses not yet consumed. Bindings are kept by translation key. */
public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new HashMap<>();
    private final class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.boundKey = type.method_1447(code);
        KEYS_BY_ID.put(translationKey, this);
    }

    /**
     * Host: the bound key goes down (the game's keyboard handler: one more press, held). Returns the binding, or null
     * if none has that translation key; release it with {@link #method_23481}(false).
     */
    public static class_304 press(String translationKey) {
        class_304 binding = KEYS_BY_ID.get(translationKey);
        if (binding != null) {
            binding.timesPressed++;
            binding.pressed = true;
        }
        return binding;
    }

    public String method_1428() { return boundKey.method_1441(); }  // getBoundKeyTranslationKey
    public boolean method_1434() { return pressed; }  // isPressed
    public class_2561 method_16007() { return boundKey.method_27445(); }  // getBoundKeyLocalizedText
    public void method_23481(boolean pressed) { this.pressed = pressed; }  // setPressed

    /** Consumes one press; false once all presses are consumed. */
    public boolean method_1436() {  // wasPressed
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
