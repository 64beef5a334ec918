// Stand-in for Minecraft's ScreenHandlerContext (class_3914): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Optional;
import java.util.function.BiFunction;

/** The world and block position a screen was opened at. */
public interface class_3914 {
    /** No position: what the client builds its handlers with. */
    class_3914 field_17304 = new class_3914() {  // EMPTY
        public <T> Optional<T> method_17395(BiFunction<class_1937, class_2338, T> getter) {
            return Optional.empty();
        }
    };

    <T> Optional<T> method_17395(BiFunction<class_1937, class_2338, T> getter);  // get

    default <T> T method_17396(BiFunction<class_1937, class_2338, T> getter, T defaultValue) {  // get
        return method_17395(getter).orElse(defaultValue);
    }

    static class_3914 method_17392(class_1937 world, class_2338 pos) {  // create
        return new class_3914() {
            public <T> Optional<T> method_17395(BiFunction<class_1937, class_2338, T> getter) {
                return Optional.ofNullable(getter.apply(world, pos));
            }
        };
    }
}
