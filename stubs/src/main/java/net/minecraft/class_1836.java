// Stand-in for Minecraft's TooltipContext (class_1836): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_1836 {
    class_1837 field_41070 = new class_1837(false);  // BASIC
    class_1837 field_41071 = new class_1837(true);  // ADVANCED

    boolean method_8035();  // isAdvanced

    record class_1837(boolean advanced) implements class_1836 {
        public boolean method_8035() { return advanced; }  // isAdvanced
    }
}
