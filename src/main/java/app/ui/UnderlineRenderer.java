/*
 * Draws grid lines around a run of menu items: horizontal lines between rows, above the first row
 * and below the last, and vertical separators between columns. It walks menu.getItemOrder() from
 * startIndex up to endIndex and merges items that share a y into one row. Positions come from
 * menu.positions adjusted by menu.scrollY.
 */
package app.ui;

import java.util.Vector;

public final class UnderlineRenderer extends Item {

    private Menu menu;

    /**
     * Position in the menu order where the grid starts; by default the first two entries are
     * skipped.
     */
    private int startIndex = 2;
    /**
     * End of the range, exclusive. -1 means the end of the order and is replaced by that length on
     * the first paint.
     */
    private int endIndex = -1;
    /**
     * Vertical separators sit half of this, 3 px, left of each item's x.
     */
    private int lineOffset;
    private int color;

    public UnderlineRenderer (Menu menu, int color) {
        this.menu = menu;

        lineOffset = 6;

        this.color = color;
    }

    public final void setRange(int start, int end) {
        startIndex = start;
        endIndex = end;
    }

    public final void paint() {
        // Clears the translation so itemPositions can be used as screen coordinates; originX and
        // originY read back as 0 after this.
        Draw.graphics.translate(
                -Draw.graphics.getTranslateX(),
                -Draw.graphics.getTranslateY());

        Draw.graphics.setColor(color);


        int order[] = menu.getItemOrder();

        if (endIndex == -1) {
            endIndex = order.length;
        }

        int itemIndex = order[startIndex];
        Item item = menu.items[itemIndex];
        int originY = Draw.graphics.getTranslateY();
        int rowY = menu.positions[itemIndex][1] - originY - menu.scrollY;
        int originX = Draw.graphics.getTranslateX();
        int itemX = menu.positions[itemIndex][0] - originX;
        int underlineLength = item.width;
        int underlineHeight = item.height;
        int lastY = rowY;

        Vector groups = new Vector(0);

        itemIndex++;

        int gap = 0;

        int newX;
        int newY = rowY;
        int newHeight;

        for (int i = itemIndex; i < endIndex; ++i) {
            int nextIndex = order[i];
            Item nextItem = menu.items[nextIndex];
            newY = menu.positions[nextIndex][1] - originY - menu.scrollY;
            newX = menu.positions[nextIndex][0] - originX;

            // Collects each distinct item x, shifted left, as a possible column separator.
            Integer groupKey = new Integer(newX - (lineOffset >> 1));
            if (groups.indexOf(groupKey) == -1) {
                groups.addElement(groupKey); // if dont exist then add so later put line vertical separating groups
            }

            newHeight = nextItem.height;
            // Items on the same row widen the current run and raise its height to the tallest
            // item.
            if (newY == rowY) {
                if (newHeight > underlineHeight) {
                    underlineHeight = newHeight;
                }
                underlineLength += nextItem.width;
            } else {
                // The line sits halfway between the bottom of the previous row and the top of the
                // next. Example: rowY 10, height 20 and newY 40 give lineY 35 and gap 5.
                int lineY = (rowY + underlineHeight + newY) >> 1;
                gap = newY - lineY;
                Draw.graphics.drawLine(
                        itemX,
                        lineY,
                        underlineLength + itemX,
                        lineY);
                itemX = newX;
                rowY = newY;
                underlineLength = nextItem.width;
                underlineHeight = newHeight;
            }

        }
        //narisem se zadnjo crto

        //narisa horizontalno to crto
        Draw.graphics.drawLine(itemX, newY + underlineHeight + gap, underlineLength + itemX, newY + underlineHeight + gap);//zadnjo crto
        // The bottom and top lines both span the x and length of the last row. They are set off by
        // the last computed gap, which stays 0 when every item shares one row.
        Draw.graphics.drawLine(itemX, lastY - gap, underlineLength + itemX, lastY - gap);//prvo crto

        int groupsSize = groups.size();
        //narisa vertikalno razdelnico 
        for (int i = 0; i < groupsSize - 1; i++) {

            // Separators run from the top line to the bottom line; the last x in the list gets
            // none.
            int x = ((Integer) groups.elementAt(i)).intValue();
            Draw.graphics.drawLine(x, lastY - gap, x, newY + underlineHeight + gap);
        }
    }

}
