/*
 * Animated progress strip: every 200 ms one more tile appears, either a filled square or an image,
 * each followed by a tileSpacing gap, and the count wraps to zero once the tiles would overflow
 * the item width.
 */
package game.org;

import app.ui.Draw;
import app.ui.Item;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileStrip extends Item {

    public int tileColor, tileWidth, tileSpacing;

    private int intervalMs = 200;

    private long lastTickMs = 0;

    public int visibleCount = 0;

    private Image tileImage = null;

    /**
     * An image sets tileWidth to its width and uses the same value for the gap; null keeps the
     * current sizes and switches to filled squares.
     */
    public final void setTileImage(Image tileImage) {
        this.tileImage = tileImage;

        if (tileImage != null) {
            this.tileWidth = this.tileImage.getWidth();
            this.tileSpacing = tileWidth;
        }

    }

    public final void paint() {
        drawBackground();

        long currentTimeMs = System.currentTimeMillis();
        if (currentTimeMs > lastTickMs + intervalMs) {
            visibleCount++;
            lastTickMs = currentTimeMs;
        }

        // Example: width 50 with tileWidth 5 and spacing 5 allows five tiles; the sixth tick gives
        // 60 > 50 and resets to none.
        if (visibleCount * (tileWidth + tileSpacing) > width) {
            visibleCount = 0;
        }

        if (tileImage == null) {
            Draw.graphics.setColor(tileColor);
            for (int i = 0; i < visibleCount; i++) {
                Draw.graphics.fillRect(i * (tileWidth + tileSpacing), 0, tileWidth, tileWidth);
            }
        } else {
            for (int i = 0; i < visibleCount; i++) {
                Draw.graphics.drawImage(tileImage, i * (tileWidth + tileSpacing), 0, Graphics.LEFT | Graphics.TOP);
            }
        }

        Draw.dirty = true;
    }
}
