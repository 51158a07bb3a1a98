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
     * Sprite used for the background frames.
     */
    private int spriteId;
    public static int defaultSprite = 0;
    /**
     * Label texts indexed by labelIndex; they must be set before any paint.
     */
    public static String[] labels;

    private static int labelPadding = 1;

    /**
     * Fonts for the label in the active, inactive and disabled states.
     */
    public static int activeFont;
    public static int inactiveFont;
    public static int disabledFont;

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
        this(labelIndex, defaultSprite);
    }

    /**
     * Items built with an action start active.
     */
    public SpriteItem(final int labelIndex, Action action) {
        this(labelIndex, defaultSprite);
        this.active = true;
        this.action = action;
    }

    /* Create a labeled sprite. */
    public SpriteItem(int labelIndex, int spriteId) {
        this.spriteId = spriteId;
        this.labelIndex = labelIndex;
        // Width of one frame: the sprite width divided by its frame count, e.g. 120 px with 4
        // frames gives 30.
        this.width = Draw.images[this.spriteId].getWidth() / Draw.frameChars[this.spriteId].length();
        this.height = Draw.images[this.spriteId].getHeight();
        this.alignment = Graphics.HCENTER | Graphics.VCENTER;
    }

    public final void paint() {

        int frame = 0;
        int font = 0;

        int pressOffset = 0;

        // Frame 2 is for pressed, 1 for selected, 0 for an active idle item and 3 for inactive.
        // Pressed shifts the label one pixel right and down.
        // The chosen font draws the label.
        if (active) {
            if (pressed) {
                frame = 2;

                if (activeOverride != -1) {
                    font = activeOverride;
                } else {
                    font = activeFont;
                }

                pressOffset = 1;

            } else if (selected) {
                frame = 1;

                if (activeOverride != -1) {
                    font = activeOverride;
                } else {
                    font = activeFont;
                }
            } else {
                frame = 0;

                if (inactiveOverride != -1) {
                    font = inactiveOverride;
                } else {
                    font = inactiveFont;
                }
            }
        } else {
            frame = 3;

            if (disabledOverride != -1) {
                font = disabledOverride;
            } else {
                font = disabledFont;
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
            int frameWidth = (Draw.images[spriteId].getWidth() / Draw.frameChars[spriteId].length());

            Draw.graphics.setClip(x, - (height >> 1), frameWidth - 5, height);
            Draw.drawFrame(spriteId, frame, x, 0, Graphics.LEFT | Graphics.VCENTER);

            Draw.graphics.setClip(
                    (width >> 1) - frameWidth + 5,
                    - (height >> 1),
                    frameWidth - 5,
                    height);

            Draw.drawFrame(
                    spriteId,
                    frame,
                    (width >> 1) - frameWidth,
                    0,
                    Graphics.LEFT | Graphics.VCENTER);

            int endX = (width >> 1) - frameWidth + 5;
            x += frameWidth - 5;
            // The last slice can overlap the right cap's area, but the clip limits it to its own
            // 20 px strip.
            for (;x < endX; x += frameWidth - 10) {
                Draw.graphics.setClip(x, - (height >> 1), frameWidth - 10, height);
                Draw.drawFrame(spriteId, frame, x - 5, 0, Graphics.LEFT | Graphics.VCENTER);
            }

            GameDisplay.restoreClip(clip);
        } else {
            // An untiled frame is drawn once, centred on the origin.
            Draw.drawFrame(spriteId, frame, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
        }

        // Paint item label.
        Draw.drawText(
                font,
                labels[labelIndex],
                pressOffset,
                labelPadding + pressOffset,
                Graphics.HCENTER | Graphics.VCENTER);
    }
}
