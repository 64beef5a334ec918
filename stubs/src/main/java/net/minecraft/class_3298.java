// Stand-in for Minecraft's Resource (class_3298): only what the mod calls; plain behaviour.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** A file found by a ResourceManager, opened anew by each read. */
public class class_3298 {
    private final URL url;

    public class_3298(URL url) {
        this.url = url;
    }

    public InputStream method_14482() throws IOException { return url.openStream(); }  // getInputStream
}
