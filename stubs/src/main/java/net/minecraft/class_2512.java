// Stand-in for Minecraft's NbtHelper (class_2512): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Map;

public class class_2512 {
    /** {@code {Name:"ns:block",Properties:{name:"value",...}}}. */
    public static class_2487 method_10686(class_2680 state) {  // fromBlockState
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
        if (!state.method_11656().isEmpty()) {
            class_2487 properties = new class_2487();
            for (Map.Entry<class_2769<?>, Comparable<?>> entry : state.method_11656().entrySet()) {
                properties.method_10582(entry.getKey().method_11899(), name(entry.getKey(), entry.getValue()));
            }
            nbt.method_10566("Properties", properties);
        }
        return nbt;
    }

    /** The state fromBlockState wrote; an unknown block gives air, an unknown property or value is left at its default. */
    public static class_2680 method_10681(class_7871<class_2248> blocks, class_2487 nbt) {  // toBlockState
        class_2960 id = nbt.method_10573("Name", 8) ? class_2960.method_12829(nbt.method_10558("Name")) : null;
        var block = id == null ? null : blocks.method_46746(class_5321.method_29179(class_5321.<class_2248>method_29180(new class_2960("block")), id)).orElse(null);
        if (block == null) {
            return class_2246.field_10124.method_9564();
        }
        class_2680 state = block.comp_349().method_9564();
        class_2487 properties = nbt.method_10562("Properties");
        for (String key : properties.method_10541()) {
            class_2769<?> property = block.comp_349().method_9595().method_11663(key);
            if (property != null) {
                state = with(state, property, properties.method_10558(key));
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(class_2769<T> property, Comparable<?> value) {
        return property.method_11901((T) value);
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) {
        // A value the property cannot parse leaves the state unchanged and is silently dropped
        // here; the game's NbtHelper logs the property and value it could not read.
        return property.method_11900(value).map(parsed -> state.method_11657(property, parsed)).orElse(state);
    }
}
