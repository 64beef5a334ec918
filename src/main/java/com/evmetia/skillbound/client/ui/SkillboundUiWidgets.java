/*
 * Static drawing helpers for the panel screens. drawPanel, drawInset and drawRow all go through
 * drawFramedRect with different colours. drawButton draws a row and centres a label on it, and
 * drawScrollbar draws a 3-pixel track with a proportional thumb.
 */
package com.evmetia.skillbound.client.ui;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class SkillboundUiWidgets {
  private SkillboundUiWidgets() {
  }

  public static void drawPanel(class_332 context, int x, int y, int width, int height) {
    drawFramedRect(context, x, y, width, height, 0xCC1D170F, 0xFF8B734A);
  }

  public static void drawInset(class_332 context, int x, int y, int width, int height) {
    drawFramedRect(context, x, y, width, height, 0xCC2A2215, 0xFF8B734A);
  }

  public static void drawRow(class_332 context, int x, int y, int width, int height, int bg, int border) {
    drawFramedRect(context, x, y, width, height, bg, border);
  }

  public static void drawButton(class_332 context, class_327 textRenderer, int x, int y, int width, int height, class_2561 label, int bg, int border) {
    drawRow(context, x, y, width, height, bg, border);
    // For example, width 188 and a 60-pixel label give tx = x + 64. ty assumes 8-pixel text, so a
    // height of 14 gives y + 3.
    int tx = x + (width - textRenderer.method_27525(label)) / 2;
    int ty = y + (height - 8) / 2;
    context.method_27535(textRenderer, label, tx, ty, 0xFFFFFF);
  }

  public static void drawScrollbar(class_332 context, int x, int y, int height, int scroll, int maxScroll, int visibleRows, int totalRows) {
    context.method_25294(x, y, x + 3, y + height, 0xAA1D170F);
    // For example, height 100 with 5 of 20 rows visible gives a 25-pixel thumb, never less than
    // 10. Scroll 3 of 15 then puts it at y + 75 * 3 / 15 = y + 15. long arithmetic keeps the
    // products from overflowing, and maxScroll 0 leaves the thumb at the top.
    int thumbHeight = Math.max(10, (int) ((long) height * visibleRows / Math.max(visibleRows, totalRows)));
    int thumbY = y;
    if (maxScroll > 0) {
      thumbY = y + (int) ((long) (height - thumbHeight) * scroll / maxScroll);
    }
    context.method_25294(x, thumbY, x + 3, thumbY + thumbHeight, 0xFFD3B072);
  }

  private static void drawFramedRect(class_332 context, int x, int y, int width, int height, int bg, int border) {
    // The fill comes first and the four 1-pixel border strips are drawn over its outer edges.
    context.method_25294(x, y, x + width, y + height, bg);
    context.method_25294(x, y, x + width, y + 1, border);
    context.method_25294(x, y + height - 1, x + width, y + height, border);
    context.method_25294(x, y, x + 1, y + height, border);
    context.method_25294(x + width - 1, y, x + width, y + height, border);
  }
}
