/*
 * Implements a digits-only text field drawn as a bevelled box with a blinking cursor, horizontal
 * scrolling and an optional input-mode icon. Key presses enter through translateKey. It folds a
 * set of QWERTY letters onto digits and passes the result to insertChar, which writes into the
 * public text buffer at cursorPos. moveCursor and deleteChar change the same buffer and cursor,
 * and paint reads both to measure, scroll and draw the text. A space at the start of the text is
 * removed by insertChar and deleteChar. That removal stamps a timer, and while the timer runs
 * drawHintPopup shows the spaceError tooltip.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MultiTapField extends Item {

    /**
     * insertChar reads entry 0 as the list of characters it accepts, so only the ten digits can
     * enter the field.
     */
    public static final String[] multiTapChars = {
            "0123456789",
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ ",
            ".,?!1@'-_():;&/%*#+<=>\"$£§¥¤¡¿ABC2ÄÆÅÀÁÂÃÇDEF3ÈÉÊËÐGHI4ÌÍÎÏJKL5MNO6ÖØÒÓÔÕÑPQRS7ßTUV8ÙÚÛÜWXYZ9Ý 0",
    };
    /**
     * True while text has no characters. It is set when editing starts on an empty buffer and when
     * deleteChar removes the last character, and cleared by every successful insert. paint uses it
     * to back the mode icon in red instead of grey.
     */
    private boolean empty;
    /**
     * Width in pixels of the cursor bar, shared by every field.
     */
    private static int cursorWidth = 1;

    /**
     * Index in text where the next digit goes and where the cursor is drawn. The editing methods
     * keep it between 0 and text.length(), which paint needs when it measures text.substring(0,
     * cursorPos).
     */
    public int cursorPos = 0;

    public StringBuffer text = null;
    /**
     * Capacity in characters: insertChar refuses digits once text is this long, and moveCursor
     * never steps right past it.
     */
    public int maxLength = 4;

    /**
     * Key codes searched by indexOfKeyCode; a key's position in this array is the value that
     * method returns.
     */
    private static int[] keyCodes = {
            '1', '2', '3',
            '4', '5', '6',
            '7', '8', '9',
            '0',
            'q', 'a', 'z',
            'o', 'l',
            '!', '?', '@',
            '.', ',',
            'E',
            'T',
            'U',
            'D',
            'G',
            'J',
            'C',
            'B',
            'M',
            ' '
    };

    /**
     * Pixels by which the text is shifted left so the cursor stays in view. paint changes it in
     * steps while editing and resets it to 0 otherwise.
     */
    private int scrollX = 0;
    private boolean editing = false;
    public static int defaultInset = 3;
    /**
     * Padding in pixels between the box edge and the text and cursor, copied from the shared
     * defaultInset.
     */
    private int inset = defaultInset;
    public boolean hintShown = false;
    private int lengthHint = -1;
    /**
     * Sprite index of the input-mode icon, shared by all fields; -1 hides the icon.
     */
    public static int iconIndex = -1;

    private int iconOffset = 2;
    public static String spaceError = "SPACE is not allowed in this field.";
    /**
     * TextItem built from spaceError and reused by every field. restartHintTimer drops it when a
     * hint newly appears, so the next drawHintPopup rebuilds it.
     */
    private static TextItem hintPopup = null;
    private static int popupColor = 0xFFFF99;
    public static int fontId;

    public MultiTapField() {

        editable = true;
        text = new StringBuffer("");

        blinking = true;
        active = true;
        width = 61;
        height = 21;

        inset = defaultInset;
    }

    public final int getCursorPos() {
        if (cursorPos > text.toString().length()) {
            cursorPos = text.toString().length();
        } else if (cursorPos < 0) {
            cursorPos = 0;
        }
        return cursorPos;
    }

    public final void activate() {
        editing = true;
    }

    /**
     * On the first call it enters editing, puts the cursor at the end for LEFT and at the start
     * for any other key, and returns true. While editing, LEFT and RIGHT step the cursor by one,
     * staying between 0 and the smaller of text length and maxLength; the result tells whether it
     * moved. Example: with text "12" and the cursor at 2, RIGHT leaves the cursor at 2 and returns
     * false.
     */
    public final boolean moveCursor(final int key) {
        boolean didMove = false;
        if (!editing) {
            editing = true;
            empty = (text.length() == 0);

            if (key == Canvas.LEFT) {
                cursorPos = text.length();
            } else {
                cursorPos = 0;
            }

            didMove = true;
        } else {
            boolean moved = false;
            if (key == Canvas.LEFT) {
                if (cursorPos > 0) {
                    --cursorPos;
                    moved = true;
                }
            } else if (key == Canvas.RIGHT) {
                if (cursorPos < text.length() && cursorPos < maxLength) {
                    ++cursorPos;
                    moved = true;
                }
            }

            hintShown = false;
            if (moved) {
                didMove = true;
            }
        }
        return didMove;
    }

    public final void deactivate() {
        editing = false;
        hintShown = false;
    }

    /**
     * Linear search that returns the first matching index, or -1 when the key is not listed.
     */
    public static int indexOfKeyCode(int key) {
        for (int i = 0; i < keyCodes.length; i++) {
            if (keyCodes[i] == key) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Apart from the negative-cursor guard, returns insertChar's result, so the caller sees true
     * only when the field has just become full.
     */
    public final boolean translateKey(char key) {
        if (cursorPos < 0) {
            return false;
        }

        hintShown = false;

        // Map QWERTY letters onto the digits of a phone keypad.
        if (GameDisplay.qwertyKeypad) {
            // Each listed letter becomes one digit; any other letter passes through unchanged and
            // insertChar then rejects it.
            if (key == 'E') {
                key = '1';
            }
            if (key == 'T') {
                key = '2';
            }
            if (key == 'U') {
                key = '3';
            }
            if (key == 'D') {
                key = '4';
            }
            if (key == 'G') {
                key = '5';
            }
            if (key == 'J') {
                key = '6';
            }
            if (key == 'C') {
                key = '7';
            }
            if (key == 'B') {
                key = '8';
            }
            if (key == 'M') {
                key = '9';
            }
            if (key == ' ') {
                key = '0';
            }
        }

        return insertChar(key);
    }

    /**
     * Accepts only '0' to '9'. Non-digits, a negative cursor and a full field return false with
     * nothing changed. A digit is inserted before cursorPos, or appended when the cursor is at the
     * end, and the cursor then advances.
     */
    public final boolean insertChar(final char key) {
        if (cursorPos < 0) {
            return false;
        }

        hintShown = false;

        boolean hasChar = false;

        if (key >= '0' && key <= '9') {
            hasChar = false;
            if (MultiTapField.multiTapChars[0].indexOf(key) > -1) {
                hasChar = true;
            }
            if (MultiTapField.multiTapChars[0].toLowerCase().indexOf(key) > -1) {
                hasChar = true;
            }

            if (!hasChar) {
                return false;
            }

            // The length check comes before the insert, so a full field leaves both text and
            // cursor untouched.
            if (text.length() >= maxLength) {
                return false;
            }

            if (cursorPos < text.length()) {
                text.insert(cursorPos, key);
                empty = false;
            } else if (cursorPos < maxLength) {
                text.append(key);
                empty = false;
            }

            ++cursorPos;

            // A space may not lead the text: it is removed at once, and restartHintTimer arms the
            // spaceError popup.
            if (cursorPos == 1 && text.charAt(0) == ' ') {
                deleteChar();
                restartHintTimer();
            }

            // Returns true only when the cursor has reached maxLength. Example: with maxLength 4,
            // text "123" and the cursor at 3, pressing '4' appends it, moves the cursor to 4 and
            // returns true.
            if (cursorPos < maxLength) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Works like backspace: removes the character before the cursor and moves the cursor back one;
     * at position 0 it does nothing.
     */
    public final void deleteChar() {
        if (cursorPos <= 0) {
            return;
        }

        hintShown = false;

        if (cursorPos > 0) {
            --cursorPos;
            text.deleteCharAt(cursorPos);
        }

        if (text.length() == 0) {
            empty = true;
        } else {
            // If the text now starts with a space and the cursor is at 0, the cursor is stepped
            // past the space and the method calls itself to delete it. This repeats for each
            // leading space, and the popup timer is restarted.
            if (cursorPos == 0 && text.charAt(0) == ' ') {
                ++cursorPos;
                deleteChar();
                restartHintTimer();
            }
        }
    }

    public final void paint() {
        Draw.dirty = true;

        // lengthHint takes maxLength once, on the first paint.
        if (lengthHint < 0) {
            lengthHint = maxLength;
        }

        // Moves the origin so the box's top-left corner is at 0,0 whatever the alignment; paint
        // does not undo this shift.
        translateForAlignment();

        // Two overlapping rectangles, each one pixel short on one axis, give a red box with
        // clipped corners.
        if (selected) {
            Draw.graphics.setColor(0x00FF0000);
            Draw.graphics.fillRect(1, 0, width - 2, height);
            Draw.graphics.fillRect(0, 1, width, height - 2);
            Draw.graphics.setColor(0x00FFFFFF);
        } else {
            if (bordered) {
                Draw.graphics.setColor(LabelItem.lineColor);
                Draw.graphics.drawRect(-1, -1, width + 1, height + 1);
            }
            Draw.graphics.setColor(0x00F7EED2);
        }

        // Inner area, white when selected and cream otherwise, leaving a two-pixel frame for the
        // bevel.
        Draw.graphics.fillRect(2, 2, width - 4, height - 4);

        /* Border. */
        Draw.graphics.setColor(0x0016120A);
        // Dark top and left edges with light bottom and right edges give a sunken look.
        Draw.graphics.drawLine(2, 1, width - 3, 1);
        Draw.graphics.drawLine(1, 2, 1, height - 3);
        Draw.graphics.setColor(0x00A49268);
        Draw.graphics.drawLine(2, height - 2, width - 3, height - 2);
        Draw.graphics.drawLine(width - 2, 2, width - 2, height - 3);

        // The icon backing is the icon frame's size, flush with the right inner edge where the
        // icon is drawn with a top-right anchor.
        if (editing && iconIndex > -1 && blinking) {

            // Paint icon backing color.
            if (empty) {
                Draw.graphics.setColor(16711680);
            } else {
                Draw.graphics.setColor(0x00CCCCCC);
            }

            if (!GameDisplay.hideInputIcons) {
                Draw.graphics.fillRect(
                        width - Draw.frameWidth(0, iconIndex) - 2,
                        2,
                        Draw.frameWidth(0, iconIndex),
                        Draw.images[iconIndex].getHeight());

                // Paint icon.
                Draw.drawFrame(iconIndex, iconOffset, width - 2, 2, Graphics.TOP | Graphics.RIGHT);
            }
        }

        StringBuffer buffer = new StringBuffer(text.toString());

        // Pixel x of the cursor inside the unscrolled text, measured with the field's font.
        int cursorPixPos = Draw.textWidth(buffer.toString().substring(0, cursorPos), fontId);

        if (editing) {
            // Scrolls one quarter of the width per paint. Example: width 61 and inset 3 give a
            // right limit of 51 px, a step of 15 and a left limit of 30. A cursor at 56 px with
            // scrollX 0 moves scrollX to 15. A cursor at 20 px with scrollX 15 then falls below 30
            // and brings scrollX back to 0.
            if (cursorPixPos - scrollX > width - 4 - (inset << 1)) {
                scrollX += width >> 2;
            }

            if (cursorPixPos - scrollX < width >> 1) {
                scrollX -= width >> 2;

                if (scrollX < 0) {
                    scrollX = 0;
                }
            }
        } else {
            scrollX = 0;
        }

        int clipX = Draw.graphics.getClipX();
        int clipY = Draw.graphics.getClipY();
        int clipHeight = Draw.graphics.getClipHeight();
        int clipWidth = Draw.graphics.getClipWidth();

        int scrollOffsetX = 0;
        if (scrollX > 0) {
            // When scrolled, inset + 8 pixels on the left are kept for a left-pointing arrow, and
            // the text clip starts after them.
            scrollOffsetX = inset + 8;

            /* Show scroll arrow. */
            Draw.graphics.setColor(0x00666666);
            /* Vertical line. */
            Draw.graphics.fillRect(inset + 5, inset, 1, height - (inset << 1));
            /* Arrow head. */
            for (int i = 0; i < 3; ++i) {
                // Vertical lines of length 1, 3 and 5 at three adjacent columns form the arrow
                // head, with its tip at the left.
                Draw.graphics.drawLine(inset + i + 2, (height >> 1) - i, inset + i + 2,
                        (height >> 1) + i);
            }
        }

        // clipRect intersects the caller's clip, so the text stays inside both the frame and the
        // caller's area. The old clip is restored after drawing.
        Draw.graphics.clipRect(scrollOffsetX,
                2,
                width - 4 - scrollOffsetX,
                height - 4);

        // The scroll offset moves the text start left, and the clip hides whatever falls outside
        // the box.
        Draw.drawText(fontId,
                buffer.toString(),
                inset - scrollX + 2,
                height >> 1,
                Graphics.LEFT | Graphics.VCENTER);

        Draw.graphics.setClip(clipX, clipY, clipWidth, clipHeight);

        if (editing && blinking) {
            // The cursor shows for 400 ms of every 600 ms cycle. At position 0 it is drawn one
            // pixel left so it does not cover the first glyph.
            if (System.currentTimeMillis() % 600 > 200) {
                Draw.graphics.setColor(0);
                Draw.graphics.fillRect(
                        (cursorPixPos == 0 ? -1 : cursorPixPos) + inset - scrollX + 2,
                        inset + 2, cursorWidth,
                        height - 4 - (inset << 1));
            }
        }
    }

    /**
     * Marks the hint as shown, dropping the cached tooltip only when it was not already showing,
     * and stamps the time drawHintPopup counts from.
     */
    private void restartHintTimer() {
        if (!hintShown) {
            hintPopup = null;
            hintShown = true;
        }

        lastKeyTime = System.currentTimeMillis();
    }
    private long lastKeyTime = 0;

    /**
     * Draws the spaceError tooltip near x,y for 4 seconds after the last restartHintTimer, then
     * clears hintShown. It resets translation and clip to the whole screen and does not restore
     * them, so x and y are read as screen coordinates.
     */
    public final void drawHintPopup(int x, int y) {
        if (System.currentTimeMillis() - lastKeyTime > 4000L) {
            hintShown = false;
            return;
        }

        // Tail length in pixels: 5 on screens narrower than 240, otherwise 10.
        int tailLength = Draw.width < 240 ? 5 : 10;

        int popupX = x;
        int popupY = y;
        // 80% of the view width, passed to the TextItem; e.g. a screenWidth of 240 gives 192.
        int popupTextWidth = (Menu.screenWidth << 3) / 10;
        int popupWidth;
        int popupHeight;

        /* Show error popup.*/
        if (hintPopup == null) {
            hintPopup = new TextItem(spaceError, popupTextWidth, fontId);
        }

        // Half the font sprite's height is added as padding to both popup sides.
        int iHalf = Draw.images[fontId].getHeight() >> 1;
        popupWidth = hintPopup.width + iHalf;
        popupHeight = hintPopup.height + iHalf;

        // Shifts the popup left so its right edge ends at the view edge. Example: screenWidth 240, x
        // 200 and popupWidth 60 give popupX 180.
        if (popupX + popupWidth >= Menu.screenWidth) {
            popupX -= popupX + popupWidth - Menu.screenWidth;
        }

        /* Show above the item. */
        boolean above = true;
        // Placed above the item with room for the tail; if that would start above y = 2, it goes
        // below the item instead.
        popupY = y - popupHeight - tailLength;
        if (popupY < 2) {
            popupY = y + height + tailLength;
            above = false;
        }

        /* Translate and clip for drawing the popup. */
        Draw.graphics.translate(
                -Draw.graphics.getTranslateX(),
                -Draw.graphics.getTranslateY());

        Draw.graphics.setClip(0, 0, Draw.width, Draw.height);

        /* Draw popup. */
        Draw.graphics.setColor(0x00000000);
        // Two black rectangles offset by one pixel make an outline with clipped corners around the
        // fill.
        Draw.graphics.fillRect(
                popupX - 1,
                popupY,
                popupWidth + 2,
                popupHeight);
        Draw.graphics.fillRect(
                popupX,
                popupY - 1,
                popupWidth,
                popupHeight + 2);
        Draw.graphics.setColor(popupColor);
        Draw.graphics.fillRect(
                popupX,
                popupY,
                popupWidth,
                popupHeight);
        // Shifts by a quarter of the font height so the tooltip text sits inside the padding.
        Draw.graphics.translate(
                popupX + (iHalf >> 1),
                popupY + (iHalf >> 1));

        hintPopup.paint();

        /* Draw hint tail. */
        Draw.graphics.translate(
                -Draw.graphics.getTranslateX(),
                -Draw.graphics.getTranslateY());

        int tailX;
        int tailY;

        if (above) {
            // Rows shrink from tailLength pixels down to 1, giving a triangle below the popup with
            // a vertical left edge. The two black lines then outline its left side and slanted
            // side.
            tailX = x + tailLength;
            tailY = popupY + popupHeight;
            for (int i = 0; i < tailLength; i++) {
                Draw.graphics.drawLine(
                        tailX,
                        tailY + i,
                        tailX + tailLength - i - 1,
                        tailY + i);
            }
            // Black outline.
            Draw.graphics.setColor(0);
            Draw.graphics.drawLine(
                    tailX,
                    tailY,
                    tailX,
                    tailY + tailLength - 1);
            Draw.graphics.drawLine(
                    tailX,
                    tailY + tailLength - 1,
                    tailX + tailLength - 1,
                    tailY);
        } else {
            // Rows grow from 1 pixel downwards, giving a triangle that rises from the item to the
            // popup's top edge, outlined on its left and slanted sides.
            tailX = x + tailLength;
            tailY = popupY - tailLength;
            for (int i = 0; i < tailLength; i++) {
                Draw.graphics.drawLine(
                        tailX,
                        tailY + i,
                        tailX + i,
                        tailY + i);
            }
            // Black outline.
            Draw.graphics.setColor(0);
            Draw.graphics.drawLine(tailX, tailY, tailX, tailY + tailLength - 1);
            Draw.graphics.drawLine(tailX, tailY,
                    tailX + tailLength - 1,
                    tailY + tailLength - 1);
        }
    }
}
