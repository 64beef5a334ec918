// Stand-in for Minecraft's HandledScreens (class_3929): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The screen the client opens for each screen handler type. */
public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {  // register
        PROVIDERS.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_1703> class_3930<T, ?> method_17540(class_3917<T> type) {  // getProvider
        return (class_3930<T, ?>) PROVIDERS.get(type);
    }

    public interface class_3930<T extends class_1703, U extends class_437 & class_3936<T>> {  // Provider
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
