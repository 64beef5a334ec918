// Stand-in for Minecraft's VertexConsumerProvider (class_4597): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /**
     * Collects what is drawn into the world this frame; draw() shows it. Model vertices are not kept (rendering is
     * not rebuilt); world-space text is recorded as entries (see add) that the start reads with takeDrawn().
     */
    public static class class_4598 implements class_4597 {
        private static final class_4588 VERTICES = new class_4588() { };
        private final List<String> pending = new ArrayList<>();
        private final List<String> drawn = new ArrayList<>();

        public class_4588 getBuffer(class_1921 layer) { return VERTICES; }

        /** Stand-in hook: records one world-space draw (e.g. text with its position and colour) until draw(). */
        public void add(String entry) { pending.add(entry); }

        public void method_22993() {  // draw
            drawn.addAll(pending);
            pending.clear();
        }

        /** Stand-in hook for the start: the entries drawn since the last call. */
        public List<String> takeDrawn() {
            List<String> out = new ArrayList<>(drawn);
            drawn.clear();
            return out;
        }
    }
}
