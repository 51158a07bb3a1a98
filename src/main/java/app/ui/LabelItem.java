package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu entry: the label labels[labelIndex] (or a text of its own) with an optional value on
 * its right, such as "0N" for a switch or the amount of a bet.
 */
public final class LabelItem extends Item {

    public static String[] labels;
    public static int lineHeight = 22;
    public static int lineColor = 0xFFFFFF;
    public static int highlightColor = 0x804020;
    public static int margin = 22;
    public static int itemWidth;
    public static boolean alphaBlending = false;
    public static Image iconImage;

    /* fonts: the value, the value of an entry that can't be chosen, an entry that can't be
       chosen, the focused entry, the cursor */
    public static int valueFont;
    public static int disabledValueFont;
    public static int disabledLabelFont;
    public static int focusFont;
    public static int cursorFont;

    public String value;

    private String text = null;

    public LabelItem(int labelIndex, int icon, String value) {
        this.labelIndex = labelIndex;
        this.value = value;
        width = itemWidth;
        height = lineHeight;
    }

    public LabelItem(int labelIndex, String value) {
        this(labelIndex, 0, value);
    }

    public LabelItem(String text) {
        this(-1, 0, null);
        this.text = text;
    }

    /**
     * Sizes the entry to the menu's width again.
     */
    public final void refresh() {
        width = itemWidth;
        height = lineHeight;
    }

    public final void paint() {
        drawBackground();
        String label = text != null ? text : (labelIndex >= 0 ? labels[labelIndex] : null);
        int font = active ? (selected ? focusFont : 0) : disabledLabelFont;
        if (label != null) {
            Draw.drawText(font, label, 4, height >> 1, Graphics.LEFT | Graphics.VCENTER);
        }
        if (value != null) {
            Draw.drawText(active ? valueFont : disabledValueFont, value, label == null ? 4 : width - 4, height >> 1,
                    (label == null ? Graphics.LEFT : Graphics.RIGHT) | Graphics.VCENTER);
        }
    }
}
