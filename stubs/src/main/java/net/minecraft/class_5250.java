// Stand-in for Minecraft's MutableText (class_5250): only what the mod calls; plain behaviour.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * A literal string, or a translation key, with its formatting (the mod appends no siblings). Keys are looked up in the
 * {@code assets/<ns>/lang/en_us.json} files on the classpath, merged over every item namespace, as the game merges its
 * language files. The game's own language file is not shipped, so a vanilla key without an entry reads as the plain
 * name of its id ({@code item.minecraft.iron_pickaxe} is "Iron Pickaxe").
 */
public class class_5250 implements class_2561 {
    private static Map<String, String> language;
    private final String literal;
    private final String key;
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public String getString() {
        if (literal != null) {
            return literal;
        }
        if (language == null) {
            language = load();
        }
        String name = language.get(key);
        if (name == null && key.matches("[a-z_]+\\.minecraft\\.[a-z_]+")) {
            name = Arrays.stream(key.substring(key.lastIndexOf('.') + 1).split("_"))
                    .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1)).collect(Collectors.joining(" "));
        }
        return name == null ? key : name;
    }

    private static Map<String, String> load() {
        Map<String, String> translations = new HashMap<>();
        Set<String> namespaces = new TreeSet<>();
        class_7923.field_41178.forEach(item -> namespaces.add(class_7923.field_41178.method_10221(item).method_12836()));
        try {
            for (String namespace : namespaces) {
                for (URL url : Collections.list(class_5250.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        translations.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return translations;
    }

    public class_5250 method_27692(class_124 formatting) {  // formatted
        this.formatting.add(formatting);
        return this;
    }

    public class_5250 method_27661() {  // copy
        class_5250 copy = new class_5250(literal, key);
        copy.formatting.addAll(formatting);
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
