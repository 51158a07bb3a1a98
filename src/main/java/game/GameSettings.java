/*
 * Holds layout constants for the menus and a colour table, plus applyLayout, which writes fixed
 * screen and menu metrics into shared static fields of Draw, LabelItem, Menu and
 * game.org.GameSettings. The arrays are public and read elsewhere by index. GameScreen reads
 * menuTop and menuWidth to place home items and wrap text, and it uses the palette length as the
 * height of the bottom band. applyLayout only assigns statics, so code that reads those fields
 * sees the new values only after it has run.
 */
package game;

import app.ui.Draw;
import app.ui.LabelItem;
import app.ui.Menu;


public final class GameSettings {

  public static int menuTop = 58;
  public static int menuWidth = 248;

  public static final int buttonXs[] = { 56, 129, 201 };
  public static final int buttonYs[] = { 0, 0, 168, 27 };

  public static final int creditsArea[] = new int[] { 39, 3, 84, 16 };

  public static final int itemYs[] = { 21, 35, 50, 71, 85, 101, 115, 124, 139 };
  public static final int itemHeights[] = { 27, 25, 24, 23, 23, 24, 25, 25, 27 };

  public static final int labelYs[] = { 13, 23, 29, 38 };
  public static final int labelHeights[] = { 24, 26, 41, 43 };
  public static final int labelWidths[] = { 245, 38, 54, 103 };

  // The length of this table is also used as the height of the bottom band
  public static final int palette[] = { 10053120, 14005864, 14270328, 14600072, 14864537, 15194537, 15260847, 14535057, 13874546, 13148756, 12554032, 11762454, 11762196, 12026141, 12290086, 12554032, 12817977, 13081923, 13345868, 13544021, 13280853, 12622671, 11964489, 11240771, 10582589, 9924407 };

  /**
   * Applies the layout settings.
   */
  public static final void applyLayout() {
    // Fixes the logical canvas at 320 by 240. GameScreen centres titles at Draw.width >> 1 (160)
    // and clips to this size, so changing it moves every menu.
    Draw.width = 320;
    Draw.height = 240;
    LabelItem.lineHeight = 22;
    // Only the third entry of the other settings class's column table is replaced. GameScreen
    // places the soft keys from entries 0 and 3, which this leaves as they are.
    game.org.GameSettings.columnPositions[ 2 ] = 2;
    Menu.gaps[ 3 ] = 188;
    Menu.maxWidth = 275;
    Menu.rowHeight = 40;
    Menu.padding = 6;
  }
}
