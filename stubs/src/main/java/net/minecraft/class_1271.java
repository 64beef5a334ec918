// Stand-in for Minecraft's TypedActionResult (class_1271): only what the mod calls; plain behaviour.
package net.minecraft;

/** An ActionResult with a value, e.g. the stack left in hand after using an item. */
public class class_1271<T> {
    private final class_1269 result;
    private final T value;

    public class_1271(class_1269 result, T value) {
        this.result = result;
        this.value = value;
    }

    public class_1269 method_5467() { return result; }  // getResult
    public T method_5466() { return value; }  // getValue
    public static <T> class_1271<T> method_22427(T data) { return new class_1271<>(class_1269.field_5812, data); }  // success
    public static <T> class_1271<T> method_22430(T data) { return new class_1271<>(class_1269.field_5811, data); }  // pass
    public static <T> class_1271<T> method_22431(T data) { return new class_1271<>(class_1269.field_5814, data); }  // fail
    public static <T> class_1271<T> method_29237(T data, boolean swingHand) { return new class_1271<>(swingHand ? class_1269.field_5812 : class_1269.field_21466, data); }  // success
}
