package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.Emulator;
import app.ui.GameDisplay;
import game.menu.GameScreen;
import game.menu.SlotScreen;
import game.org.GameConfig;

public class PlayTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start(Emulator.startServer());
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stopServer();
    }

    @Test
    public void newGameReachesTheSlotScreenWithTheServersBalance() throws Exception {
        GameScreen.homeScreen.select(1);
        Emulator.press(javax.microedition.lcdui.Canvas.FIRE);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameDisplay.screenIndex == 2 && SlotScreen.phase == 0 && SlotScreen.state == 0;
            }
        }, 10000);
        Emulator.frames();
        assertEquals("1000", GameConfig.creditsDisplay);
    }
}
