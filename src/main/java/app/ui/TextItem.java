/*
 * Holds text pre-wrapped by Draw.buildText. setText fixes both width and height, and paint draws
 * the lines from the top inside the padding, centred when the alignment has HCENTER.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to a width, in one font, with padding around it.
 */
public final class TextItem extends Item {

    private String[] lines;
    private int font;
    private int padding;

    public TextItem(String text, int width, int font) {
        this(text, width, font, 0);
    }

    public TextItem(String text, int width, int font, int padding) {
        this.padding = padding;
        setText(font, text, width);
    }

    public final void setText(int font, String text, int width) {
        this.font = font;
        this.width = width;
        // Padding is taken off both sides, so width 100 with padding 3 wraps at 94. Null text
        // gives no lines.
        lines = text == null ? new String[0] : Draw.buildText(font, text, width - (padding << 1));
        // Two lines of a 12-pixel font with padding 3 give 2*12+6 = 30. The font's image must
        // already be loaded.
        height = lines.length * Draw.images[font].getHeight() + (padding << 1);
    }

    public final void paint() {
        drawBackground();
        if ((alignment & Graphics.HCENTER) != 0) {
            Draw.drawText(font, lines, width >> 1, padding, 0, Graphics.HCENTER | Graphics.TOP);
        } else {
            Draw.drawText(font, lines, padding, padding, 0, Graphics.LEFT | Graphics.TOP);
        }
    }
}
