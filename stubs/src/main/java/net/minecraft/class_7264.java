// Stand-in for Minecraft's ChestBoatEntity (class_7264): only what the mod calls; plain behaviour.
package net.minecraft;

/** A boat with 27 slots, saved in its NBT. */
public class class_7264 extends class_1690 implements class_7265 {
    private final class_2371<class_1799> inventory = class_2371.method_10213(27, class_1799.field_8037);

    public class_7264(class_1299<? extends class_7264> type, class_1937 world) {
        super(type, world);
    }

    public class_7264(class_1937 world, double x, double y, double z) {
        this(class_1299.CHEST_BOAT, world);
        method_5814(x, y, z);
    }

    public class_2371<class_1799> method_42278() { return inventory; }  // getInventory
    public boolean method_5443(class_1657 player) { return !method_31481() && player.method_5858(this) <= 64.0; }  // canPlayerUse

    @Override
    protected void method_5652(class_2487 nbt) { class_1262.method_5427(nbt, inventory, false); }  // writeCustomDataToNbt

    @Override
    protected void method_5749(class_2487 nbt) { class_1262.method_5429(nbt, inventory); }  // readCustomDataFromNbt
}
