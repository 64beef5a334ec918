// Stand-in for Minecraft's ButtonWidget (class_4185): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_4185 extends class_339 {
    private static final class_2960 WIDGETS = new class_2960("textures/gui/widgets.png");
    protected final class_4241 field_22767;  // onPress

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.field_22767 = onPress;
    }

    public static class_4185.class_7840 method_46430(class_2561 text, class_4185.class_4241 onPress) { return new class_7840(text, onPress); }  // builder

    public void method_25306() { field_22767.onPress(this); }  // onPress

    public void method_25348(double mouseX, double mouseY) { method_25306(); }  // onClick

    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {  // renderButton
        // Always draws the plain enabled face (v 66) and ignores the mouse, while the game picks
        // the disabled, normal or hovered face by active state and hover.
        context.method_25290(WIDGETS, method_46426(), method_46427(), 0, 66, field_22758, field_22759, 256, 256);
        context.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + field_22758 / 2,
                method_46427() + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_4185.class_7840 method_46434(int x, int y, int width, int height) {  // dimensions
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }  // build
    }
}
