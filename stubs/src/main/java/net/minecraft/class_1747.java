// Stand-in for Minecraft's BlockItem (class_1747): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        field_8003.put(block, this);
    }

    /** Places the block's default state (see ItemPlacementContext for where) and uses up one item outside creative. */
    @Override
    public class_1269 method_7884(class_1838 context) {  // useOnBlock
        class_1750 placement = new class_1750(context);
        class_2338 pos = placement.method_8037();
        class_1937 world = placement.method_8045();
        if (!world.method_8320(pos).method_26215() || !world.method_8652(pos, block.method_9564(), 11)) {
            return class_1269.field_5814;
        }
        class_1657 player = placement.method_8036();
        if (player == null || !player.method_31549().field_7477) {
            placement.method_8041().method_7934(1);
        }
        return world.field_9236 ? class_1269.field_5812 : class_1269.field_21466;
    }

    @Override
    public String method_7876() {  // getTranslationKey
        class_2960 id = class_7923.field_41175.method_10221(block);
        return "block." + id.method_12836() + "." + id.method_12832();
    }
}
