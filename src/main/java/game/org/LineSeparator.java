/*
 * Separator item that draws two one-pixel lines, two rows apart, across 70% of the menu width.
 */
package game.org;

import app.ui.Item;
import app.ui.LabelItem;
import app.ui.Draw;
import game.GameSettings;

public final class LineSeparator extends Item {

    private int lineCount = 2;

    public LineSeparator() {
        width = GameSettings.menuWidth * 7 / 10;
        height = 3;
    }

    public final void paint() {
        if (width == 0) {
            return;
        }

        drawBackground();

        Draw.graphics.setColor(LabelItem.lineColor);
        // Centres the lines vertically: two lines span 3 rows, so with height 3 yPos is 0 and they
        // land on rows 0 and 2.
        int yPos = (height - ((lineCount << 1) - 1)) >> 1;
        for (int i = 0; i < lineCount; i++) {
            Draw.graphics.drawLine(0, yPos + (i << 1), width - 1, yPos + (i << 1));
        }
    }
}
