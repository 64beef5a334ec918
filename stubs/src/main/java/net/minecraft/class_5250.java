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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A literal string, or a translation key, with its formatting (the mod appends no siblings). Keys are looked up in
 * {@code assets/<ns>/lang/en_us.json} on the classpath, {@code <ns>} being the key's second part ({@code item.<ns>.x}).
 */
public class class_5250 implements class_2561 {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();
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
        String[] parts = key.split("\\.");
        return parts.length < 2 ? key : LANGUAGES.computeIfAbsent(parts[1], class_5250::load).getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> translations = new HashMap<>();
        try {
            for (URL url : Collections.list(class_5250.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    translations.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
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
