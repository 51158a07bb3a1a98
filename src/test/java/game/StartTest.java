/*
 * Checks that the emulator starts on the home menu (screen 1). The menu must show five items in a
 * fixed order, carry both soft keys and begin with focus on item 0. Each DOWN or UP press moves
 * that focus by one item.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.Emulator;
import app.ui.GameDisplay;
import app.ui.LabelItem;
import game.menu.GameScreen;

public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start(1);
    }

    private static String label(int i) {
        // An item holds an index into LabelItem.labels, so its text is looked up there.
        return LabelItem.labels[GameScreen.homeScreen.items[i].labelIndex];
    }

    @Test
    public void startReachesTheHomeMenuAndTheKeysMoveItsFocus() throws Exception {
        assertEquals(1, GameDisplay.screenIndex);
        assertEquals(5, GameScreen.homeScreen.count);
        assertEquals("Help", label(0));
        assertEquals("New Game", label(1));
        assertEquals("Options", label(2));
        assertEquals("More Fun!", label(3));
        assertEquals("Play For Cash", label(4));
        assertTrue(GameScreen.homeScreen.leftSoftKey != null && GameScreen.homeScreen.rightSoftKey != null);
        assertEquals(0, GameScreen.homeScreen.focus);
        // From focus 0, two DOWN presses give 2 and one UP press gives 1.
        Emulator.press(Canvas.DOWN);
        Emulator.press(Canvas.DOWN);
        assertEquals(2, GameScreen.homeScreen.focus);
        Emulator.press(Canvas.UP);
        assertEquals(1, GameScreen.homeScreen.focus);
    }
}
