/*
 * Paints a button-like item: a frame from a sprite sheet picked by state, optionally stretched
 * sideways, with a label from the shared labels array drawn over it. The item's size is one frame
 * of the sprite, and it is anchored at its centre, so paint draws around 0,0. Item's state flags
 * pick the frame. Static font indices, which an instance may override, pick the label font.
 */
package app.ui;

import app.action.Action;
import javax.microedition.lcdui.Graphics;

public final class SpriteItem extends Item {

    /**
     * Sprite used for the background frames, despite its name.
     */
    private int fontId;
    public static int defaultFont = 0;
    /**
     * Label texts indexed by labelIndex; they must be set before any paint.
     */
    public static String[] labels;

    private static int labelPadding = 1;

    static {
        int[] pressedOffset = { 0, 2, 3, 4 };
    }

    /**
     * Fonts for the label in the active, inactive and disabled states.
     */
    public static int activeIconIndex;
    public static int inactiveIconIndex;
    public static int disabledIconIndex;

    /**
     * Per-item font overrides; -1 falls back to the matching static index.
     */
    private int activeOverride = -1;
    private int inactiveOverride = -1;
    private int disabledOverride = -1;

    /**
     * When true, the frame is stretched across width instead of drawn once.
     */
    public boolean tiled = false;

    /**
     * A soft key shown on every menu, even before it is given a place to go back to.
     */
    public boolean alwaysVisible = false;

    /* Create a new Label. */
    public SpriteItem(int labelIndex) {
        this(labelIndex, defaultFont);
    }

    /**
     * Items built with an action start active.
     */
    public SpriteItem(final int labelIndex, Action action) {
        this(labelIndex, defaultFont);
        this.active = true;
        this.action = action;
    }

    /* Create a labeled sprite. */
    public SpriteItem(int labelIndex, int spriteId) {
        this.fontId = spriteId;
        this.labelIndex = labelIndex;
        // Width of one frame: the sprite width divided by its frame count, e.g. 120 px with 4
        // frames gives 30.
        this.width = Draw.images[this.fontId].getWidth() / Draw.imageCodes[this.fontId].length();
        this.height = Draw.images[this.fontId].getHeight();
        this.alignment = Graphics.HCENTER | Graphics.VCENTER;
    }

    public final void paint() {

        int iconX = 0;
        int iconY = 0;

        int iconOffsetX = 0;

        // Frame 2 is for pressed, 1 for selected, 0 for an active idle item and 3 for inactive.
        // Pressed shifts the label one pixel right and down. The chosen iconY is the font passed
        // to drawText for the label.
        if (active) {
            if (pressed) {
                iconX = 2;

                if (activeOverride != -1) {
                    iconY = activeOverride;
                } else {
                    iconY = activeIconIndex;
                }

                iconOffsetX = 1;

            } else if (selected) {
                iconX = 1;

                if (activeOverride != -1) {
                    iconY = activeOverride;
                } else {
                    iconY = activeIconIndex;
                }
            } else {
                iconX = 0;

                if (inactiveOverride != -1) {
                    iconY = inactiveOverride;
                } else {
                    iconY = inactiveIconIndex;
                }
            }
        } else {
            iconX = 3;

            if (disabledOverride != -1) {
                iconY = disabledOverride;
            } else {
                iconY = disabledIconIndex;
            }
        }

        // Paint item border.
        if (tiled) {
            // Draws the frame's left and right caps, each clipped to the frame width minus 5, then
            // fills the middle with slices. Each slice shows the frame without its outer 5 px on
            // each side. Example: a 30 px frame and width 100 give caps at -50..-25 and 25..50,
            // and slices of 20 px from -25.
            int[] clip = GameDisplay.saveClip();
            int x = - (width >> 1);
            int marginWidth = (Draw.images[fontId].getWidth() / Draw.imageCodes[fontId].length());

            Draw.graphics.setClip(x, - (height >> 1), marginWidth - 5, height);
            Draw.drawFrame(fontId, iconX, x, 0, Graphics.LEFT | Graphics.VCENTER);

            Draw.graphics.setClip(
                    (width >> 1) - marginWidth + 5,
                    - (height >> 1),
                    marginWidth - 5,
                    height);

            Draw.drawFrame(
                    fontId,
                    iconX,
                    (width >> 1) - marginWidth,
                    0,
                    Graphics.LEFT | Graphics.VCENTER);

            int endX = (width >> 1) - marginWidth + 5;
            x += marginWidth - 5;
            // The last slice can overlap the right cap's area, but the clip limits it to its own
            // 20 px strip.
            for (;x < endX; x += marginWidth - 10) {
                Draw.graphics.setClip(x, - (height >> 1), marginWidth - 10, height);
                Draw.drawFrame(fontId, iconX, x - 5, 0, Graphics.LEFT | Graphics.VCENTER);
            }

            GameDisplay.restoreClip(clip);
        } else {
            // An untiled frame is drawn once, centred on the origin.
            Draw.drawFrame(fontId, iconX, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
        }

        // Paint item label.
        Draw.drawText(
                iconY,
                labels[labelIndex],
                iconOffsetX,
                labelPadding + iconOffsetX,
                Graphics.HCENTER | Graphics.VCENTER);
    }
}
