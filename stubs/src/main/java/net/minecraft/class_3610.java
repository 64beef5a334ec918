// Stand-in for Minecraft's FluidState (class_3610): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3610 {
    private final class_3611 fluid;

    public class_3610(class_3611 fluid) { this.fluid = fluid; }

    /** Tag membership comes from the fluid registry's entry for this fluid. */
    public boolean method_15767(class_6862<class_3611> tag) { return class_7923.field_41173.method_47983(fluid).method_40220(tag); }  // isIn

    public boolean method_15769() { return fluid == class_3612.field_15906; }  // isEmpty

    public boolean method_39360(class_3611 fluid) { return this.fluid == fluid; }  // isOf
}
