// Stand-in for Minecraft's AbstractNbtNumber (class_2514): a numeric NBT value; plain behaviour.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    private final Number value;
    private final String suffix;

    protected class_2514(Number value, String suffix) {
        this.value = value;
        this.suffix = suffix;
    }

    public byte method_10698() { return value.byteValue(); }  // byteValue
    public int method_10701() { return value.intValue(); }  // intValue
    public long method_10699() { return value.longValue(); }  // longValue
    public float method_10700() { return value.floatValue(); }  // floatValue
    public double method_10697() { return value.doubleValue(); }  // doubleValue
    public class_2520 method_10707() { return this; }  // copy: immutable
    public String method_10714() { return toString(); }  // asString

    @Override
    public boolean equals(Object o) {
        // Here a NaN float or double equals itself and 0.0 differs from -0.0; the game's NbtFloat
        // and NbtDouble compare with ==, which gives the reverse.
        return o != null && o.getClass() == getClass() && value.equals(((class_2514) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value + suffix;
    }
}
