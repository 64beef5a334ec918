// Stand-in for Minecraft's ChestBlock (class_2281): only what the mod calls; plain behaviour.
package net.minecraft;

/** A chest (or trapped chest): placing it gives it a chest block entity with 27 slots. */
public class class_2281 extends class_2248 implements class_2343 {
    public class_2281(class_4970.class_2251 settings) { super(settings); }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }  // createBlockEntity

    /** A right-click opens the chest's 27 slots; a naturally generated chest rolls its loot table into them first. */
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {  // onUse
        if (!world.field_9236 && world.method_8321(pos) instanceof class_2595 chest) {
            chest.method_11289(player);
            player.method_17355(new class_747((syncId, inventory, user) -> class_1707.method_19245(syncId, inventory, chest), class_2561.method_43471("container.chest")));
        }
        return world.field_9236 ? class_1269.field_5812 : class_1269.field_21466;
    }
}
