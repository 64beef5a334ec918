// Stand-in for Minecraft's TextRenderer (class_327): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Vector3f;

/**
 * Every glyph is 6 px wide and a line is 9 px high. Text drawn into the world through draw() (labels over entities) is
 * recorded by an Immediate provider as "label x,y,z #AARRGGBB: text", the position (relative to the camera) being where
 * the matrix puts the text.
 */
public class class_327 {
    public final int field_2000 = 9;  // fontHeight

    public int method_1727(String text) { return 6 * text.length(); }  // getWidth
    public int method_27525(class_5348 text) { return method_1727(text.getString()); }  // getWidth
    public int method_30880(class_5481 text) { return method_1727(text.toString()); }  // getWidth

    public String method_27523(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / 6))); }  // trimToWidth

    /** Breaks at spaces (and newlines) so each line fits the width; a word longer than a line is cut. */
    public List<class_5481> method_1728(class_5348 text, int width) {  // wrapLines
        int max = Math.max(1, width / 6);
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (joined.length() <= max) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) lines.add(new Line(line));
                for (line = word; line.length() > max; line = line.substring(max)) lines.add(new Line(line.substring(0, max)));
            }
            lines.add(new Line(line));
        }
        return lines;
    }

    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix, class_4597 consumers, class_327.class_6415 layerType, int backgroundColor, int light) {  // draw
        if (consumers instanceof class_4597.class_4598 immediate) {
            Vector3f at = matrix.transformPosition(x, y, 0.0F, new Vector3f());
            immediate.add(String.format(Locale.ROOT, "label %.2f,%.2f,%.2f #%08X: %s", at.x, at.y, at.z, color, text.getString()));
        }
        return (int) x + method_27525(text) + (shadow ? 1 : 0);
    }

    /** One wrapped line; its string is toString(). */
    private record Line(String text) implements class_5481 {
        @Override
        public String toString() { return text; }
    }

    public enum class_6415 {
        field_33994, field_33995;  // SEE_THROUGH, POLYGON_OFFSET
    }
}
