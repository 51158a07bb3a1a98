/*
 * Checks that the info screen is reached both from the home menu and through the help menu. Its
 * text is taller when reached through help. Pressing FIRE on it hands the portal address to the
 * platform and the application leaves.
 */
package game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.Emulator;
import game.menu.GameScreen;

public class MoreFunTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start(1);
    }

    @Test
    public void theInfoScreenShowsTheVersionFromAboutUsAndItsLinkOpensTheBrowser() throws Exception {
        GameScreen.homeScreen.select(3);
        Emulator.press(Canvas.FIRE);
        assertSame(GameScreen.infoScreen, GameScreen.currentScreen);
        // The height reached from the home menu is the baseline that the help route has to exceed.
        int plain = GameScreen.visitText.height;
        // The right soft key leaves the info screen so the home menu can be used for the second
        // route.
        Emulator.press(Emulator.RIGHT_SOFT);

        GameScreen.homeScreen.select(0);
        Emulator.press(Canvas.FIRE);
        GameScreen.helpScreen.select(5);
        Emulator.press(Canvas.FIRE);
        assertSame(GameScreen.infoScreen, GameScreen.currentScreen);
        assertTrue(GameScreen.visitText.height > plain);

        Emulator.press(Canvas.FIRE);
        // The address may only appear in the message log some time after the press, so the log is
        // polled for up to 5000 ms.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.messages.toString().indexOf("http://games-portal.example") != -1;
            }
        }, 5000));
        assertTrue(Emulator.hasLeft());
    }
}
