/*
 * Holds the shared state and alignment arithmetic for drawable items: public state flags, a size,
 * and an anchor made of Graphics constants. getHorizontalOffset and getVerticalOffset turn the
 * anchor into the shift from the anchor point to the item's top-left corner. translateForAlignment
 * applies both shifts to Draw.graphics, so a subclass's paint can draw from 0,0.
 */
package app.ui;

import app.action.Action;
import javax.microedition.lcdui.Graphics;

public abstract class Item {
    public boolean selected = false;
    public boolean bordered = false;
    public boolean active = false;
    public boolean locked = false;
    public boolean pressed = false;
    public boolean blinking = false;

    public int labelIndex = -1;

    public byte leftSign = -1;
    public byte rightSign = 1;
    public byte upSign = -1;
    public byte downSign = 1;
    
    public int width = 0;
    public int height = 0;
    
    /**
     * Anchor flags. HCENTER is tested before RIGHT and VCENTER before BOTTOM, so if both of a pair
     * are set the centre shift wins.
     */
    public int alignment = Graphics.LEFT | Graphics.TOP;

    public boolean editable = false;

    /**
     * Action the item runs when it is chosen; null unless a constructor sets it.
     */
    public Action action = null;

    public boolean visible = true;

    /**
     * How many of something the item stands for, such as the nudges a button has left.
     */
    public int count = 0;

    /**
     * Shift of the item from its place, applied by drawBackground.
     */
    public int xOffset = 0;
    public int yOffset = 0;

    public Item () {
    }

    /**
     * Returns a vertical offset depending on the alignment of this item.
     */
    public final int getVerticalOffset() {
        int verticalOffset = 0;
        if ((alignment & Graphics.VCENTER) == Graphics.VCENTER) {
            verticalOffset = 0 - (this.height >> 1);

        } else if ((alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
            verticalOffset = 0 - this.height;
        }

        return verticalOffset;
    }

    /**
     * Returns a horizontal offset depending on the alignment of this item.
     */
    public final int getHorizontalOffset() {
        int horizontalOffset = 0;
        // Example: a width of 61 with HCENTER gives -30, and with RIGHT gives -61.
        if ((alignment & Graphics.HCENTER) == Graphics.HCENTER) {
            horizontalOffset = 0 - (this.width >> 1);
        } else if ((alignment & Graphics.RIGHT) == Graphics.RIGHT) {
            horizontalOffset = 0 - this.width;
        }

        return horizontalOffset;
    }

    /**
     * Translates the graphics context according to the alignment of this item.
     */
    public final void translateForAlignment() {
        int gx = 0;
        int gy = 0;

        if ((alignment & Graphics.HCENTER) == Graphics.HCENTER) {
            gx = 0 - (this.width >> 1);
        } else if ((alignment & Graphics.RIGHT) == Graphics.RIGHT) {
            gx = 0 - this.width;
        }

        if ((alignment & Graphics.VCENTER) == Graphics.VCENTER) {
            gy = 0 - (this.height >> 1);
        } else if ((alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
            gy = 0 - this.height;
        }

        // The translation adds to whatever is already set and is not undone here. Example: 61 by
        // 21 with HCENTER | VCENTER shifts by -30, -10.
        Draw.graphics.translate(gx, gy);
    }

    /**
     * The space kept under the item.
     */
    public int getTextHeight() {
        return yOffset;
    }

    /**
     * Moves the origin to the item's top-left corner and fills it with the highlight colour
     * while it is selected.
     */
    public final void drawBackground() {
        Draw.graphics.translate(xOffset, yOffset);
        translateForAlignment();
        if (selected) {
            Draw.graphics.setColor(LabelItem.highlightColor);
            Draw.graphics.fillRect(0, 0, width, height);
        }
    }

    public abstract void paint();
}
