// Stand-in for Minecraft's Ingredient (class_1856): only what the mod calls; plain behaviour.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Which stacks a recipe slot accepts: listed items, an item tag, or any of several of those. */
public final class class_1856 implements Predicate<class_1799> {
    private final Predicate<class_1799> matcher;

    private class_1856(Predicate<class_1799> matcher) {
        this.matcher = matcher;
    }

    public static class_1856 method_8091(class_1935... items) {  // ofItems
        Set<class_1792> accepted = Arrays.stream(items).map(class_1935::method_8389).collect(Collectors.toSet());
        return new class_1856(stack -> accepted.contains(stack.method_7909()));
    }

    /** From recipe JSON: {"item": id}, {"tag": id}, or an array of these. */
    public static class_1856 method_52177(JsonElement json) {  // fromJson
        if (json.isJsonArray()) {
            class_1856[] options = new class_1856[json.getAsJsonArray().size()];
            Arrays.setAll(options, i -> method_52177(json.getAsJsonArray().get(i)));
            return new class_1856(stack -> Arrays.stream(options).anyMatch(option -> option.test(stack)));
        }
        JsonObject entry = json.getAsJsonObject();
        if (entry.has("tag")) {
            class_6862<class_1792> tag = class_6862.method_40092(class_5321.method_29180(new class_2960("item")), new class_2960(entry.get("tag").getAsString()));
            return new class_1856(stack -> stack.method_31573(tag));
        }
        return method_8091(class_7923.field_41178.method_10223(new class_2960(entry.get("item").getAsString())));
    }

    @Override
    public boolean test(class_1799 stack) {
        return stack != null && !stack.method_7960() && matcher.test(stack);
    }
}
