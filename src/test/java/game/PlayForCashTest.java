/*
 * Checks the age message behind home item 4. Its Back soft key returns to the home menu. Its OK
 * soft key makes the application leave after passing on the address set in the pfrURL application
 * property.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.Emulator;
import app.ui.GameDisplay;
import app.ui.SpriteItem;
import game.menu.GameScreen;

public class PlayForCashTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start(1);
    }

    @Test
    public void theAgeMessagesBackReturnsAndItsOkOpensThePlayForCashAddress() throws Exception {
        GameScreen.homeScreen.select(4);
        Emulator.press(Canvas.FIRE);
        // Soft keys hold an index into SpriteItem.labels, so the label text is looked up there.
        assertEquals("Back", SpriteItem.labels[GameScreen.currentScreen.rightSoftKey.labelIndex]);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(GameScreen.homeScreen, GameScreen.currentScreen);
        // Home still has item 4 selected, so FIRE opens the same age message again.
        Emulator.press(Canvas.FIRE);
        assertEquals("OK", SpriteItem.labels[GameScreen.currentScreen.leftSoftKey.labelIndex]);
        Emulator.press(Emulator.LEFT_SOFT);
        // The address is read from the MIDlet's properties, so the test follows whatever the
        // descriptor sets. The variable is final so the anonymous condition can read it.
        final String address = GameDisplay.midlet.getAppProperty("pfrURL");
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.messages.toString().indexOf(address) != -1;
            }
        }, 5000));
        assertTrue(Emulator.hasLeft());
    }
}
