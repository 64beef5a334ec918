// Stand-in for Minecraft's EntityAttributeInstance (class_1324): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.function.Consumer;

/** An attribute's base value (no modifiers, so the value is the base); changes call the owner back. */
public class class_1324 {
    private final class_1320 type;
    private final Consumer<class_1324> updateCallback;
    private double baseValue;

    public class_1324(class_1320 type, Consumer<class_1324> updateCallback) {
        this.type = type;
        this.updateCallback = updateCallback;
        this.baseValue = type.method_6169();
    }

    public class_1320 method_6198() { return type; }  // getAttribute
    public double method_6201() { return baseValue; }  // getBaseValue
    public double method_6194() { return baseValue; }  // getValue

    public void method_6192(double baseValue) {  // setBaseValue
        if (baseValue == this.baseValue) return;
        this.baseValue = baseValue;
        updateCallback.accept(this);
    }
}
