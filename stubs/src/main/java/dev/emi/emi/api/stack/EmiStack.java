// Stand-in for EMI's EmiStack: one item stack in EMI's views; prints as the item's registry id.
package dev.emi.emi.api.stack;

import net.minecraft.class_1792;
import net.minecraft.class_1935;
import net.minecraft.class_7923;

public final class EmiStack implements EmiIngredient {
    private final class_1792 item;

    private EmiStack(class_1792 item) {
        this.item = item;
    }

    public static EmiStack of(class_1935 item) {
        return new EmiStack(item.method_8389());
    }

    @Override
    public String toString() { return String.valueOf(class_7923.field_41178.method_10221(item)); }
}
