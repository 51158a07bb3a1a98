package app.ui;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen size, the drawing surface, and the sprite sheets that hold the fonts and the frames
 * of the game's pictures: a sheet is one image with its frames side by side, frameChars holds
 * one character a frame, and a sheet loaded from a .d file has frames of their own widths.
 */
public final class Draw {

    public static int width;
    public static int height;

    public static Graphics graphics;
    public static Image buffer;
    public static boolean dirty = true;

    public static Image[] images = new Image[28];
    public static String[] frameChars = new String[28];
    public static String[][] frameWidths = new String[28][];
    public static char[] fontTypes = new char[28];
    public static byte[] slotEnabled = new byte[28];

    /* x of each frame in the sheets loaded from a .d file */
    private static int[][] frameX = new int[28][];

    /**
     * Loads a sheet with its data file: the first line holds the characters, one a frame, the
     * second the width of each frame.
     */
    public static void setSprite(int slot, Image image, String dataFile) {
        images[slot] = image;
        String[] lines = readLines(dataFile);
        frameChars[slot] = lines[0];
        Vector widths = split(lines[1].trim(), " ");
        frameWidths[slot] = new String[widths.size()];
        widths.copyInto(frameWidths[slot]);
        frameX[slot] = new int[frameWidths[slot].length + 1];
        for (int i = 0; i < frameWidths[slot].length; i++) {
            frameX[slot][i + 1] = frameX[slot][i] + Integer.parseInt(frameWidths[slot][i]);
        }
    }

    /**
     * Loads a sheet laid out like the one in another slot, another colour of the same font.
     */
    public static void setSprite(int slot, Image image, int sameAs) {
        images[slot] = image;
        frameChars[slot] = frameChars[sameAs];
        frameWidths[slot] = frameWidths[sameAs];
        frameX[slot] = frameX[sameAs];
    }

    private static String[] readLines(String resource) {
        try {
            InputStream in = Draw.class.getResourceAsStream(resource);
            StringBuffer sb = new StringBuffer();
            byte[] chunk = new byte[256];
            int n;
            while ((n = in.read(chunk)) > 0) {
                sb.append(new String(chunk, 0, n, "UTF-8"));
            }
            in.close();
            Vector lines = split(sb.toString(), "\n");
            String[] result = new String[lines.size()];
            lines.copyInto(result);
            return result;
        } catch (Exception exc) {
            throw new RuntimeException(resource + ": " + exc);
        }
    }

    /* the left of a box of width w that the anchor places at x */
    private static int left(int x, int w, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            return x - (w >> 1);
        }
        return (anchor & Graphics.RIGHT) != 0 ? x - w : x;
    }

    /* the top of a box of height h that the anchor places at y */
    private static int top(int y, int h, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            return y - (h >> 1);
        }
        return (anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0 ? y - h : y;
    }

    public static int frameWidth(int frame, int slot) {
        if (frameWidths[slot] != null) {
            return frameX[slot][frame + 1] - frameX[slot][frame];
        }
        return images[slot].getWidth() / frameChars[slot].length();
    }

    public static void drawFrame(int slot, int frame, int x, int y, int anchor) {
        Image image = images[slot];
        if (image == null || frame < 0) {
            return;
        }
        int w = frameWidth(frame, slot);
        int h = image.getHeight();
        int left = frameWidths[slot] != null ? frameX[slot][frame] : frame * w;
        x = left(x, w, anchor);
        y = top(y, h, anchor);
        int[] clip = GameDisplay.saveClip();
        graphics.clipRect(x, y, w, h);
        graphics.drawImage(image, x - left, y, Graphics.LEFT | Graphics.TOP);
        GameDisplay.restoreClip(clip);
    }

    public static int charWidth(char c, int font) {
        int frame = frameChars[font].indexOf(c);
        if (frame < 0) {
            frame = frameChars[font].indexOf(' ');
        }
        return frame < 0 ? images[font].getHeight() >> 1 : frameWidth(frame, font);
    }

    public static int textWidth(String text, int font) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += charWidth(text.charAt(i), font);
        }
        return w;
    }

    public static void drawText(int font, String text, int x, int y, int anchor) {
        drawText(font, text, x, y, anchor, Integer.MAX_VALUE);
    }

    /**
     * Draws one line of text; the characters that would pass maxX are left out.
     */
    public static void drawText(int font, String text, int x, int y, int anchor, int maxX) {
        if (text == null || images[font] == null) {
            return;
        }
        int w = textWidth(text, font);
        x = left(x, w, anchor);
        y = top(y, images[font].getHeight(), anchor);
        for (int i = 0; i < text.length() && x < maxX; i++) {
            char c = text.charAt(i);
            drawFrame(font, frameChars[font].indexOf(c), x, y, Graphics.LEFT | Graphics.TOP);
            x += charWidth(c, font);
        }
    }

    /**
     * Draws lines of text under each other, lineGap pixels apart; the anchor places the block.
     */
    public static void drawText(int font, String[] lines, int x, int y, int lineGap, int anchor) {
        int step = images[font].getHeight() + lineGap;
        y = top(y, lines.length * step - lineGap, anchor);
        for (int i = 0; i < lines.length; i++) {
            drawText(font, lines[i], x, y + i * step, (anchor & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT)) | Graphics.TOP);
        }
    }

    /**
     * Draws lines of text on a box of the given colour.
     */
    public static void drawTextColored(int font, String[] lines, int x, int y, int anchor, int color) {
        drawBox(font, lines, x, y, anchor, 2, color);
        drawText(font, lines, x, y, 0, anchor);
    }

    /**
     * Draws lines of text on a dark box with a border of the given width.
     */
    public static void drawTextBordered(int font, String[] lines, int x, int y, int border, int anchor) {
        drawBox(font, lines, x, y, anchor, border, 0);
        drawText(font, lines, x, y, 0, anchor);
    }

    public static void drawTextColored(int font, String text, int x, int y, int anchor, int color) {
        drawTextColored(font, buildText(font, text, width * 9 / 10), x, y, anchor, color);
    }

    public static void drawTextBordered(int font, String text, int x, int y, int border, int anchor) {
        drawTextBordered(font, buildText(font, text, width * 9 / 10), x, y, border, anchor);
    }

    private static void drawBox(int font, String[] lines, int x, int y, int anchor, int border, int color) {
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, textWidth(lines[i], font));
        }
        int h = lines.length * images[font].getHeight();
        x = left(x, w, anchor);
        y = top(y, h, anchor);
        graphics.setColor(color);
        graphics.fillRect(x - border, y - border, w + (border << 1), h + (border << 1));
    }

    /**
     * Breaks a text into lines no wider than width: at its line breaks, then between words.
     */
    public static String[] buildText(int font, String text, int width) {
        Vector lines = new Vector();
        Vector paragraphs = split(text, "\n");
        for (int p = 0; p < paragraphs.size(); p++) {
            Vector words = split((String) paragraphs.elementAt(p), " ");
            String line = "";
            for (int i = 0; i < words.size(); i++) {
                String word = (String) words.elementAt(i);
                String longer = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && textWidth(longer, font) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = longer;
                }
            }
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static Vector split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        return parts;
    }

    public static String formatAmount(long amount) {
        return String.valueOf(amount);
    }

    public static int parseAmount(String amount) {
        return Integer.parseInt(amount.trim());
    }
}
