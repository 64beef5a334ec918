// Stand-in for Minecraft's TextFieldWidget (class_342): only what the mod calls; plain behaviour.
package net.minecraft;

/** Typing appends at the end while focused; Backspace removes the last character. */
public class class_342 extends class_339 {
    private final class_327 field_2105;  // textRenderer
    private String field_2092 = "";  // text
    private int field_2108 = 32;  // maxLength

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.field_2105 = textRenderer;
    }

    public void method_1852(String text) { field_2092 = text.length() > field_2108 ? text.substring(0, field_2108) : text; }  // setText
    public String method_1882() { return field_2092; }  // getText

    public void method_1880(int maxLength) {  // setMaxLength
        field_2108 = maxLength;
        method_1852(field_2092);
    }

    public boolean method_25400(char chr, int modifiers) {  // charTyped
        if (!field_22764 || !method_25370() || chr < ' ' || chr == 127 || chr == '\u00a7') return false;
        if (field_2092.length() < field_2108) field_2092 += chr;
        return true;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {  // keyPressed
        // Only Backspace is handled; the game's field also moves the cursor, deletes forward and
        // handles copy, paste and select-all.
        if (!field_22764 || !method_25370() || keyCode != 259) return false;
        if (!field_2092.isEmpty()) field_2092 = field_2092.substring(0, field_2092.length() - 1);
        return true;
    }

    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {  // renderButton
        int x = method_46426();
        int y = method_46427();
        // No cursor or selection is drawn, unlike the game's field.
        context.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        context.method_27535(field_2105, class_2561.method_43470(field_2092), x + 4, y + (field_22759 - 8) / 2, 0xE0E0E0);
    }
}
