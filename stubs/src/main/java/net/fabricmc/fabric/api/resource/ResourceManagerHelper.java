// Stand-in for Fabric API's ResourceManagerHelper: the reload listeners registered for a resource type.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_3264;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);

    private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    private ResourceManagerHelper() {
    }

    public static ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, key -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        listeners.add(listener);
    }

    /** For the console start, which reloads them (class_4013.method_14491) once the server data is in place. */
    public List<IdentifiableResourceReloadListener> getReloadListeners() {
        return Collections.unmodifiableList(listeners);
    }
}
