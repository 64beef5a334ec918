// Stand-in for Minecraft's DataTracker (class_2945): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** An entity's tracked values: a map from TrackedData to value (client and server share the object). */
public class class_2945 {
    private final Map<class_2940<?>, Object> entries = new HashMap<>();

    public class_2945(class_1297 trackedEntity) {
    }

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> dataHandler) {  // registerData
        return new class_2940<>();
    }

    public <T> void method_12784(class_2940<T> key, T value) { entries.put(key, value); }  // startTracking
    public <T> void method_12778(class_2940<T> key, T value) { entries.put(key, value); }  // set

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) { return (T) entries.get(data); }  // get
}
