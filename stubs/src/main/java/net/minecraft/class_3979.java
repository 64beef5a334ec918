// Stand-in for Minecraft's StonecutterScreen (class_3979): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.List;

/** The handler's recipes as buttons, four to a row, each showing its output; a click picks that recipe (no scrolling). */
public class class_3979 extends class_465<class_3971> {
    private static final class_2960 TEXTURE = new class_2960("textures/gui/container/stonecutter.png");

    public class_3979(class_3971 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }

    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {  // drawBackground
        context.method_25290(TEXTURE, field_2776, field_2800, 0, 0, field_2792, field_2779, 256, 256);
        List<class_3975> recipes = field_2797.field_17633;
        for (int i = 0; i < recipes.size(); i++) {
            context.method_51427(recipes.get(i).method_8110(field_22787.field_1687.method_30349()), recipeX(i), recipeY(i) + 1);
        }
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {  // mouseClicked
        for (int i = 0; i < field_2797.field_17633.size(); i++) {
            if (mouseX >= recipeX(i) && mouseX < recipeX(i) + 16 && mouseY >= recipeY(i) && mouseY < recipeY(i) + 18) {
                field_22787.field_1761.method_2900(field_2797.field_7763, i);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private int recipeX(int index) { return field_2776 + 52 + index % 4 * 16; }

    private int recipeY(int index) { return field_2800 + 14 + index / 4 * 18; }
}
