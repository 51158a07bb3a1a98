/*
 * Checks that when nothing listens at the port in the game's JAD, starting a game from home item 1
 * ends on a screen other than home, with three items and a left soft key labelled Exit that ends
 * the MIDlet.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.Emulator;
import app.ui.GameDisplay;
import app.ui.SpriteItem;
import game.menu.GameScreen;

public class ConnectionFailureTest {

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 takes a free port from the system; closing the socket at once leaves that port
        // with no listener when the game tries to connect.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        Emulator.start(closedPort);
    }

    @Test
    public void newGameWithoutTheServerShowsTheConnectionFailureWhoseExitLeaves() throws Exception {
        GameScreen.homeScreen.select(1);
        Emulator.press(Canvas.FIRE);
        // StartCommand first switches the display to index 0 for loading, so this polls every 50
        // ms, for up to 10 seconds, until index 1 is back with another screen.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameDisplay.screenIndex == 1 && GameScreen.currentScreen != GameScreen.homeScreen;
            }
        }, 10000));
        assertEquals("Exit", SpriteItem.labels[GameScreen.currentScreen.leftSoftKey.labelIndex]);
        assertEquals(3, GameScreen.currentScreen.count);
        Emulator.press(Emulator.LEFT_SOFT);
        // Checked right after the press, since press waits until the event thread has run both key
        // handlers.
        assertTrue(Emulator.hasLeft());
    }
}
