// Stand-in for Minecraft's ServerAdvancementLoader (class_2989): only what the mod calls; plain behaviour.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The advancements of data/<ns>/advancements/<path>.json, by id <ns>:<path>. Only the criteria names are read, and the
 * "requirements" array when given; without it every criterion is required.
 */
public class class_2989 implements class_4013 {
    private final Map<class_2960, class_161> advancements = new HashMap<>();

    @Override
    public void method_14491(class_3300 manager) {  // reload
        advancements.clear();
        manager.method_14488("advancements", id -> id.method_12832().endsWith(".json")).forEach((file, resource) -> {
            String path = file.method_12832();
            class_2960 id = new class_2960(file.method_12836(), path.substring("advancements/".length(), path.length() - ".json".length()));
            try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                JsonArray groups = json.getAsJsonArray("requirements");
                String[][] requirements = groups == null
                        ? json.getAsJsonObject("criteria").keySet().stream().map(name -> new String[] {name}).toArray(String[][]::new)
                        : groups.asList().stream().map(group -> group.getAsJsonArray().asList().stream()
                                .map(JsonElement::getAsString).toArray(String[]::new)).toArray(String[][]::new);
                advancements.put(id, new class_161(id, requirements));
            } catch (IOException e) {
                // A file that cannot be read or parsed ends the whole reload with an exception
                // here, while the game logs such a file and still loads the others.
                throw new UncheckedIOException(e);
            }
        });
    }

    public class_161 method_12896(class_2960 id) { return advancements.get(id); }  // get
}
