// Stand-in for Minecraft's DrawContext (class_332): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws nothing: records what is drawn in {@link #entries}, in screen coordinates (positions and sizes pass through
 * the matrix stack). What lies wholly outside the current scissor rectangle is not drawn, so not recorded.
 */
public class class_332 {
    public final List<Entry> entries = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** One drawn thing: kind is "text", "fill", "border", "texture", "item" or "tooltip"; text is its string or id. */
    public record Entry(String kind, int x, int y, int width, int height, int color, String text) {
        public int centerX() { return x + width / 2; }

        public int centerY() { return y + height / 2; }

        @Override
        public String toString() {
            return switch (kind) {
                case "text" -> String.format(java.util.Locale.ROOT, "text %d,%d #%06X: %s", x, y, color & 0xFFFFFF, text);
                case "fill", "border" -> String.format(java.util.Locale.ROOT, "%s %d,%d %dx%d #%08X", kind, x, y, width, height, color);
                case "texture" -> String.format(java.util.Locale.ROOT, "texture %d,%d %dx%d: %s", x, y, width, height, text);
                default -> String.format(java.util.Locale.ROOT, "%s %d,%d: %s", kind, x, y, text);
            };
        }
    }

    /** The first text entry that reads exactly {@code label}, else the first that contains it; null if none. */
    public Entry find(String label) {
        Entry partial = null;
        for (Entry entry : entries) {
            if (!entry.kind.equals("text")) continue;
            if (entry.text.equals(label)) return entry;
            if (partial == null && entry.text.contains(label)) partial = entry;
        }
        return partial;
    }

    public class_4587 method_51448() { return matrices; }  // getMatrices

    public void method_44379(int x1, int y1, int x2, int y2) {  // enableScissor
        int[] rect = {x1, y1, x2, y2};
        int[] outer = scissors.peekLast();
        if (outer != null) rect = new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        scissors.addLast(rect);
    }

    public void method_44380() { scissors.removeLast(); }  // disableScissor

    public void method_25294(int x1, int y1, int x2, int y2, int color) {  // fill
        record("fill", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color, "");
    }

    public void method_49601(int x, int y, int width, int height, int color) { record("border", x, y, width, height, color, ""); }  // drawBorder

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {  // drawTexture
        record("texture", x, y, width, height, 0, texture.toString());
    }

    public void method_51427(class_1799 stack, int x, int y) {  // drawItem
        if (stack.method_7960()) return;
        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        record("item", x, y, 16, 16, 0, stack.method_7947() > 1 ? id + " x" + stack.method_7947() : id);
    }

    public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {  // drawTooltip
        String text = lines.stream().map(class_2561::getString).collect(Collectors.joining(" | "));
        int width = lines.stream().mapToInt(textRenderer::method_27525).max().orElse(0);
        record("tooltip", x, y, width, lines.size() * 10, 0, text);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {  // drawCenteredTextWithShadow
        method_51439(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color, true);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { return method_51439(textRenderer, text, x, y, color, true); }  // drawTextWithShadow

    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) { return text(textRenderer, text.toString(), x, y, color, true); }  // drawTextWithShadow

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) { return text(textRenderer, text.getString(), x, y, color, shadow); }  // drawText

    /** Returns the x just past the text, as the game's text drawing does. */
    private int text(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int width = textRenderer.method_1727(text);
        if (!text.isEmpty()) record("text", x, y, width, textRenderer.field_2000, color, text);
        return x + width + (shadow ? 1 : 0);
    }

    private void record(String kind, int x, int y, int width, int height, int color, String text) {
        Matrix4f matrix = matrices.method_23760().method_23761();
        Vector3f from = matrix.transformPosition(x, y, 0.0F, new Vector3f());
        Vector3f to = matrix.transformPosition(x + width, y + height, 0.0F, new Vector3f());
        int x1 = Math.round(Math.min(from.x, to.x));
        int y1 = Math.round(Math.min(from.y, to.y));
        int x2 = Math.round(Math.max(from.x, to.x));
        int y2 = Math.round(Math.max(from.y, to.y));
        int[] clip = scissors.peekLast();
        if (clip != null && (x2 <= clip[0] || x1 >= clip[2] || y2 <= clip[1] || y1 >= clip[3])) return;
        entries.add(new Entry(kind, x1, y1, x2 - x1, y2 - y1, color, text));
    }
}
