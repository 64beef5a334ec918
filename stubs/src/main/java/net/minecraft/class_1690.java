// Stand-in for Minecraft's BoatEntity (class_1690): only what the mod calls; plain behaviour.
package net.minecraft;

/** A boat a player boards by interacting (no movement of its own); the first living passenger steers. */
public class class_1690 extends class_1297 {
    public class_1690(class_1299<? extends class_1690> type, class_1937 world) {
        super(type, world);
    }

    public class_1690(class_1937 world, double x, double y, double z) {
        this(class_1299.field_6121, world);
        method_5814(x, y, z);
    }

    @Override
    public class_1309 method_5642() {  // getControllingPassenger
        return !method_5685().isEmpty() && method_5685().get(0) instanceof class_1309 living ? living : null;
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {  // interact
        if (player.method_5715()) return class_1269.field_5811;
        if (method_37908().field_9236) return class_1269.field_5812;
        return player.method_5804(this) ? class_1269.field_21466 : class_1269.field_5811;
    }

    public enum class_1692 {
        field_7728;  // OAK
    }
}
