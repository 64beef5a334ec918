// Stand-in for Minecraft's BoatItem (class_1749): only what the mod calls; plain behaviour.
package net.minecraft;

/** Puts a boat (with chest, if so made) two blocks in front of the user; aiming at water isn't modelled. */
public class class_1749 extends class_1792 {
    private final boolean chest;

    public class_1749(boolean chest, class_1690.class_1692 type, class_1792.class_1793 settings) {
        super(settings);
        this.chest = chest;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {  // use
        class_1799 stack = user.method_5998(hand);
        class_243 look = user.method_5828(1.0F);
        double x = user.method_23317() + look.field_1352 * 2.0;
        double z = user.method_23321() + look.field_1350 * 2.0;
        if (!world.field_9236) {
            class_1690 boat = chest ? new class_7264(world, x, user.method_23318(), z) : new class_1690(world, x, user.method_23318(), z);
            boat.method_36456(user.method_36454());
            world.method_8649(boat);
            if (!user.method_31549().field_7477) {
                stack.method_7934(1);
            }
        }
        return class_1271.method_29237(stack, world.field_9236);
    }
}
