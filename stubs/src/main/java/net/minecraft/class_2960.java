// Stand-in for Minecraft's Identifier (class_2960): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Objects;

public class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    public class_2960(String namespace, String path) {
        if (!isValid(namespace, "[a-z0-9_.-]*") || !isValid(path, "[a-z0-9/._-]*")) {
            // A bad character gives IllegalArgumentException here, where the game throws its own
            // InvalidIdentifierException, a RuntimeException that tryParse catches instead.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** {@code "ns:path"}, or {@code "path"} in the {@code minecraft} namespace. */
    public class_2960(String id) {
        this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    private static boolean isValid(String part, String pattern) {
        return part != null && part.matches(pattern);
    }

    public int compareTo(class_2960 o) {
        int byPath = path.compareTo(o.path);
        return byPath != 0 ? byPath : namespace.compareTo(o.namespace);
    }

    public static class_2960 method_12829(String name) {  // tryParse
        try {
            return new class_2960(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12832() { return path; }  // getPath
    public String method_12836() { return namespace; }  // getNamespace

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
