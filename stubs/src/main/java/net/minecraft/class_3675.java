// Stand-in for Minecraft's InputUtil (class_3675): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Keys by translation key ("key.keyboard.k", "key.mouse.left"); there is no physical keyboard or window. */
public class class_3675 {
    private static final Map<String, class_306> KEYS = new HashMap<>();
    public static final class_3675.class_306 field_16237 = class_307.field_1668.method_1447(-1);  // UNKNOWN_KEY

    /** The key created under that translation key, else the unknown key. */
    public static class_3675.class_306 method_15981(String translationKey) { return KEYS.getOrDefault(translationKey, field_16237); }  // fromTranslationKey

    /** Whether the window reports the key held: the console has no window or keyboard (it presses key bindings). */
    public static boolean method_15987(long handle, int code) { return false; }  // isKeyPressed

    public static final class class_306 {
        private final String translationKey;
        private final class_3675.class_307 type;
        private final int code;

        class_306(String translationKey, class_3675.class_307 type, int code) {
            this.translationKey = translationKey;
            this.type = type;
            this.code = code;
        }

        public class_3675.class_307 method_1442() { return type; }  // getCategory
        public int method_1444() { return code; }  // getCode
        public String method_1441() { return translationKey; }  // getTranslationKey

        /** The English key name: "K", "Space", "Left Shift", "Left Button", "Not Bound". */
        public class_2561 method_27445() {  // getLocalizedText
            if (this == field_16237) return class_2561.method_43470("Not Bound");
            StringBuilder name = new StringBuilder();
            for (String word : translationKey.substring(translationKey.indexOf('.', 4) + 1).split("\\.")) {
                name.append(name.isEmpty() ? "" : " ").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
            }
            return class_2561.method_43470(type == class_307.field_1672 ? name + " Button" : name.toString());
        }
    }

    public enum class_307 {
        field_1668("key.keyboard"),  // KEYSYM
        field_1671("scancode"),  // SCANCODE
        field_1672("key.mouse");  // MOUSE

        private final String prefix;

        class_307(String prefix) {
            this.prefix = prefix;
        }

        /** The key of this type with that GLFW code (named for letters, digits, space, shift, control and mouse buttons). */
        public class_3675.class_306 method_1447(int code) {  // createFromCode
            return KEYS.computeIfAbsent(prefix + "." + name(code), translationKey -> new class_306(translationKey, this, code));
        }

        private String name(int code) {
            if (this == field_1672) return switch (code) { case 0 -> "left"; case 1 -> "right"; case 2 -> "middle"; default -> String.valueOf(code + 1); };
            if (this == field_1671) return String.valueOf(code);
            return switch (code) {
                case -1 -> "unknown";
                case 32 -> "space";
                case 340 -> "left.shift";
                case 341 -> "left.control";
                default -> code >= 48 && code <= 57 || code >= 65 && code <= 90 ? String.valueOf((char) code).toLowerCase(Locale.ROOT) : String.valueOf(code);
            };
        }
    }
}
