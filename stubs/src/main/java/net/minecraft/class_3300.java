// Stand-in for Minecraft's ResourceManager (class_3300): only what the mod calls; plain behaviour.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * The server data: the files under data/ of every classpath root (folder or jar), found through the context class
 * loader. The host makes one with {@code new class_3300() {}} (the server keeps one: MinecraftServer.method_34864).
 */
public interface class_3300 {
    /**
     * Files data/<ns>/<startingPath>/<rest> by id <ns>:<startingPath>/<rest>, for ids the predicate accepts; when two
     * roots hold the same file, the one first on the classpath wins.
     */
    default Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {  // findResources
        Map<class_2960, class_3298> found = new TreeMap<>();
        try {
            for (URL root : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                String base = root.toString();
                for (String file : filesUnder(root)) {
                    String[] parts = file.split("/", 2);
                    class_2960 id = parts.length < 2 ? null : class_2960.method_12829(parts[0] + ":" + parts[1]);
                    if (id != null && parts[1].startsWith(startingPath + "/") && allowedPathPredicate.test(id)) {
                        found.putIfAbsent(id, new class_3298(new URL(base + "/" + file)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** Paths of the files below a data/ folder or jar entry, relative to it, with '/' separators. */
    private static java.util.List<String> filesUnder(URL root) throws IOException {
        if (root.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                return jar.stream().filter(entry -> !entry.isDirectory()).map(JarEntry::getName)
                        .filter(name -> name.startsWith("data/")).map(name -> name.substring("data/".length())).toList();
            }
        }
        try (Stream<Path> files = Files.walk(Path.of(root.toURI()))) {
            Path folder = Path.of(root.toURI());
            return files.filter(Files::isRegularFile).map(file -> folder.relativize(file).toString().replace('\\', '/')).toList();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
