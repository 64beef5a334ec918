// Stand-in for Minecraft's TagKey (class_6862): only what the mod calls; plain behaviour.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named tag of one registry; interned. Its members are the registry ids listed by the tag files
 * {@code data/<ns>/tags/<blocks|items|fluids|entity_types>/<path>.json} on the classpath (merged, {@code "replace"}
 * honoured, {@code #ns:tag} entries expanded), after the vanilla members the tag holder classes give.
 */
public final class class_6862<T> {
    private static final Map<String, class_6862<?>> INSTANCES = new ConcurrentHashMap<>();
    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;
    private final List<String> vanillaEntries = new ArrayList<>();
    private volatile Set<class_2960> members;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {  // of
        return (class_6862<T>) INSTANCES.computeIfAbsent(registry.method_29177() + " / " + id, k -> new class_6862<>(registry, id));
    }

    /** A vanilla tag {@code minecraft:<path>} with the game's own entries (ids, or {@code #ns:tag}). */
    static <T> class_6862<T> vanilla(class_5321<? extends class_2378<T>> registry, String path, String... entries) {
        class_6862<T> tag = method_40092(registry, new class_2960("minecraft", path));
        Collections.addAll(tag.vanillaEntries, entries);
        return tag;
    }

    public class_2960 comp_327() { return id; }  // id

    /** Whether the registry entry with this id is in the tag (RegistryEntry.isIn asks this). */
    boolean contains(class_2960 entryId) {
        if (members == null) {
            members = resolve(new HashSet<>(Set.of(this)));
        }
        return members.contains(entryId);
    }

    private Set<class_2960> resolve(Set<class_6862<?>> seen) {
        Set<class_2960> result = new HashSet<>();
        for (String entry : entries()) {
            if (entry.startsWith("#")) {
                class_6862<T> nested = method_40092(registry, new class_2960(entry.substring(1)));
                if (seen.add(nested)) {
                    result.addAll(nested.resolve(seen));
                }
            } else {
                result.add(new class_2960(entry));
            }
        }
        return result;
    }

    private List<String> entries() {
        String type = registry.method_29177().method_12832();
        String dir = Set.of("block", "item", "fluid", "entity_type").contains(type) ? type + "s" : type;
        List<String> entries = new ArrayList<>(vanillaEntries);
        try {
            for (URL url : Collections.list(class_6862.class.getClassLoader().getResources(
                    "data/" + id.method_12836() + "/tags/" + dir + "/" + id.method_12832() + ".json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        entries.clear();
                    }
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        entries.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.method_29177() + " / " + id + "]";
    }
}
