package app.ui;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of items placed one under another (or in table rows), with a focused item, a scroll
 * position and its two soft keys. Items are added with a row number as y; measure() turns the
 * rows into pixels, from top down, with gap pixels between them, the centred items keeping their
 * x and the others starting at left.
 */
public final class Menu {

    public static Stack history = new Stack();

    /* the soft keys each new menu starts with */
    public static SpriteItem defaultLeftKey;
    public static SpriteItem defaultRightKey;

    public static boolean mediumScreen = false;
    public static int[] gaps = new int[4];
    public static int maxWidth;
    public static int rowHeight;
    public static int padding;
    public static int screenWidth = Draw.width;

    public Item[] items;
    public int[][] positions;
    public int count = 0;
    public int focus = 0;
    public int scrollY = 0;
    public int pressedIndex = -1;
    public int area = 1;
    public boolean focusPressed = false;
    /* [3]: the height of the content, and of the view */
    public int[] counts = new int[4];
    public int[] limits = new int[4];

    public SpriteItem leftSoftKey = defaultLeftKey;
    public SpriteItem rightSoftKey = defaultRightKey;

    private int left = 0;
    private int gap = 0;
    private int top = 0;
    private int titleGap = 0;
    private boolean wrap = false;
    private boolean confirmed = false;

    public Menu() {
        this(8);
    }

    public Menu(int capacity) {
        items = new Item[capacity];
        positions = new int[capacity][];
        limits[3] = gaps[3];
        if (rightSoftKey != null && rightSoftKey.alwaysVisible) {
            rightSoftKey.active = true;
        }
    }

    public final void addItem(Item item, int x, int y) {
        if (count == items.length) {
            Item[] moreItems = new Item[count * 2];
            int[][] morePositions = new int[count * 2][];
            System.arraycopy(items, 0, moreItems, 0, count);
            System.arraycopy(positions, 0, morePositions, 0, count);
            items = moreItems;
            positions = morePositions;
        }
        items[count] = item;
        positions[count] = new int[] { x, y };
        count++;
        counts[3] = Math.max(counts[3], y + item.getVerticalOffset() + item.height - top);
    }

    /**
     * Gives this menu a soft key of its own: the left one while it has the default, else the
     * right one.
     */
    public final void addSoftKey(SpriteItem key) {
        if (leftSoftKey == defaultLeftKey) {
            leftSoftKey = key;
        } else {
            rightSoftKey = key;
        }
    }

    public final void setLeftKey(SpriteItem key) {
        leftSoftKey = key;
    }

    public final void setRightKey(SpriteItem key) {
        rightSoftKey = key;
    }

    /**
     * Lays out rows of items: an Item is a row of its own, an Object[] holds tables whose entries
     * are rows of cells (Items, and Integers that are horizontal gaps).
     */
    public final void addRows(Object[] rows, int indent, int[] origin, int rowGap) {
        left = origin[0];
        top = origin[1];
        gap = rowGap;
        int y = top;
        for (int r = 0; r < rows.length; r++) {
            if (rows[r] instanceof Item) {
                Item item = (Item) rows[r];
                addItem(item, (item.alignment & Graphics.HCENTER) != 0 ? Draw.width >> 1 : left, y - item.getVerticalOffset());
                y += item.height + gap;
                continue;
            }
            Object[] tables = (Object[]) rows[r];
            for (int t = 0; t < tables.length; t++) {
                Object[] table = (Object[]) tables[t];
                for (int e = 0; e < table.length; e++) {
                    Object[] cells = (Object[]) table[e];
                    int x = left + indent;
                    int rowHeight = 0;
                    for (int c = 0; c < cells.length; c++) {
                        if (cells[c] instanceof Integer) {
                            x += ((Integer) cells[c]).intValue();
                        } else {
                            Item cell = (Item) cells[c];
                            addItem(cell, x, y);
                            x += cell.width;
                            rowHeight = Math.max(rowHeight, cell.height);
                        }
                    }
                    y += rowHeight + gap;
                }
            }
        }
        counts[3] = y - top;
    }

    /**
     * Keeps only the first n items.
     */
    public final void truncate(int n) {
        for (int i = n; i < count; i++) {
            items[i] = null;
        }
        count = n;
    }

    public final int[] getItemOrder() {
        int[] order = new int[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        return order;
    }

    public final void measure() {
        int y = top;
        for (int i = 0; i < count; i++) {
            if ((items[i].alignment & Graphics.HCENTER) == 0) {
                positions[i][0] = left;
            }
            positions[i][1] = y - items[i].getVerticalOffset();
            y += items[i].height + gap + (i == 0 ? titleGap : 0);
        }
    }

    public final void pack() {
        counts[3] = 0;
        for (int i = 0; i < count; i++) {
            counts[3] = Math.max(counts[3], positions[i][1] + items[i].getVerticalOffset() + items[i].height - top);
        }
    }

    public final void finish() {
        reset();
    }

    public final void setOffset(int x, int rowGap) {
        left = x;
        gap = rowGap;
        measure();
        pack();
    }

    public final void setAnchor(int y, int afterTitle) {
        top = y;
        titleGap = afterTitle;
        measure();
        pack();
    }

    public final void setWrap(boolean wraps) {
        wrap = wraps;
    }

    public final void setConfirmed(boolean done) {
        confirmed = done;
    }

    public final void setScrollY(int y) {
        scrollY = y;
    }

    public final void setArea(int area) {
        this.area = area;
    }

    public final void reset() {
        focus = 0;
        scrollY = 0;
        ensureVisible();
    }

    public final void show() {
        reset();
    }

    /**
     * Moves the focus off an item that can't be chosen, and scrolls the focus into view.
     */
    public final void ensureVisible() {
        if (count > 0 && !items[focus].active) {
            for (int i = 0; i < count; i++) {
                if (items[i].active) {
                    focus = i;
                    break;
                }
            }
        }
        if (count > 0 && !isInView(focus)) {
            scrollTo(focus);
        }
    }

    public final void select(int index) {
        focus = index;
        if (!isInView(index)) {
            scrollTo(index);
        }
    }

    /**
     * Moves the focus by delta to the next item that can be chosen; where there is none, the
     * menu scrolls instead.
     */
    public final void moveFocus(int delta) {
        for (int i = focus + delta, steps = 0; steps < count; i += delta, steps++) {
            if (i < 0 || i >= count) {
                if (!wrap) {
                    break;
                }
                i = i < 0 ? count - 1 : 0;
            }
            if (items[i].active && items[i].visible) {
                select(i);
                return;
            }
        }
        scroll(delta * (Draw.images[11].getHeight() << 1));
    }

    public final void scrollUp() {
        scroll(-(Draw.images[11].getHeight() << 1));
    }

    public final void scrollDown() {
        scroll(Draw.images[11].getHeight() << 1);
    }

    private void scroll(int dy) {
        scrollY = Math.max(0, Math.min(scrollY + dy, counts[3] - limits[3]));
    }

    /**
     * Tells whether item i lies inside the view.
     */
    public final boolean isInView(int i) {
        int y = positions[i][1] + items[i].getVerticalOffset() - scrollY;
        return y >= top && y + items[i].height <= top + limits[3];
    }

    /**
     * Scrolls item i into the view.
     */
    public final void scrollTo(int i) {
        int y = positions[i][1] + items[i].getVerticalOffset();
        if (y - scrollY < top) {
            scrollY = Math.max(0, y - top);
        } else {
            scrollY = y + items[i].height - top - limits[3];
        }
    }

    /**
     * The position among the items that can be chosen, 1 to 9 and then 0, of the digit key.
     */
    public final int indexOfKey(int digit) {
        if (digit < 0 || digit > 9) {
            return -1;
        }
        int wanted = digit == 0 ? 10 : digit;
        for (int i = 0; i < count; i++) {
            if (items[i].active && --wanted == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The item under a screen point; mode 1 is a press, 2 a release, 3 a drag.
     */
    public final int hitItem(int x, int y, int mode) {
        for (int i = 0; i < count; i++) {
            Item item = items[i];
            int ix = positions[i][0] + item.getHorizontalOffset();
            int iy = positions[i][1] + item.getVerticalOffset() - scrollY;
            if (item.visible && x >= ix && x < ix + item.width && y >= iy && y < iy + item.height && isInView(i)) {
                pressedIndex = mode == 2 ? -1 : i;
                return i;
            }
        }
        pressedIndex = -1;
        return -1;
    }

    /**
     * Shows the focused item pressed while a key is down.
     */
    public final void setPressed(boolean down) {
        focusPressed = down && count > 0 && items[focus].active;
        if (count > 0) {
            items[focus].pressed = focusPressed;
        }
    }

    public final void clearPressed() {
        setPressed(false);
    }

    public final void draw() {
        Graphics g = Draw.graphics;
        int[] clip = GameDisplay.saveClip();
        for (int i = 0; i < count; i++) {
            Item item = items[i];
            if (!item.visible) {
                continue;
            }
            item.selected = i == focus && item.active;
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, Draw.width, top + limits[3]);
            g.translate(positions[i][0], positions[i][1] - scrollY);
            item.paint();
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        GameDisplay.restoreClip(clip);
    }
}
