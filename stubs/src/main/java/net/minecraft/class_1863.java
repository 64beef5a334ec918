// Stand-in for Minecraft's RecipeManager (class_1863): only what the mod calls; plain behaviour.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Recipes by id, read from {@code data/<ns>/recipes/*.json} when the server loads its data (the game's RecipeManager is a
 * JSON data loader; here it reloads like a synchronous reloader). Of the recipe types, smelting and stonecutting are modelled.
 */
public class class_1863 implements class_4013 {
    private final Map<class_2960, class_1860<?>> recipes = new LinkedHashMap<>();

    public Stream<class_2960> method_8127() { return recipes.keySet().stream(); }  // keys
    public Optional<? extends class_1860<?>> method_8130(class_2960 id) { return Optional.ofNullable(recipes.get(id)); }  // get

    public <C extends class_1263, T extends class_1860<C>> Optional<T> method_8132(class_3956<T> type, C inventory, class_1937 world) {  // getFirstMatch
        return method_17877(type, inventory, world).stream().findFirst();
    }

    @SuppressWarnings("unchecked")
    public <C extends class_1263, T extends class_1860<C>> java.util.List<T> method_17877(class_3956<T> type, C inventory, class_1937 world) {  // getAllMatches
        return recipes.values().stream().filter(recipe -> recipe.method_17716() == type).map(recipe -> (T) recipe)
                .filter(recipe -> recipe.method_8115(inventory, world)).toList();
    }

    /** Replaces the recipes with those the data files hold; other types are skipped. */
    @Override
    public void method_14491(class_3300 resources) {  // reload
        recipes.clear();
        resources.method_14488("recipes", path -> path.method_12832().endsWith(".json")).forEach((file, resource) -> {
            String path = file.method_12832();
            class_2960 id = new class_2960(file.method_12836(), path.substring("recipes/".length(), path.length() - ".json".length()));
            try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                class_1860<?> recipe = method_17720(id, JsonParser.parseReader(reader).getAsJsonObject());
                if (recipe != null) {
                    recipes.put(id, recipe);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** A smelting or stonecutting recipe from its JSON; null for another type. */
    public static class_1860<?> method_17720(class_2960 id, JsonObject json) {  // deserialize
        String type = json.get("type").getAsString();
        class_1856 input = json.has("ingredient") ? class_1856.method_52177(json.get("ingredient")) : null;
        return switch (type) {
            case "minecraft:smelting" -> new class_3861(id, input, result(json.get("result"), 1),
                    json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200);
            case "minecraft:stonecutting" -> new class_3975(id, input,
                    result(json.get("result"), json.has("count") ? json.get("count").getAsInt() : 1));
            default -> null;
        };
    }

    /** A result given as an item id, or as {"item": id, "count": n}. */
    private static class_1799 result(JsonElement json, int count) {
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            return result(object.get("item"), object.has("count") ? object.get("count").getAsInt() : count);
        }
        return new class_1799(class_7923.field_41178.method_10223(new class_2960(json.getAsString())), count);
    }
}
