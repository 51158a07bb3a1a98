/*
 * Drives the exit path against a local server from Emulator.startServer. A right soft key press on
 * home leaves home and a second one returns, without ending the MIDlet. After vibrate is flipped
 * in options, the right and then the left soft key end the MIDlet. The switches must then be in
 * the record stores, and a logout must be in the server log.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.Emulator;
import game.menu.GameScreen;

public class ExitTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start(Emulator.startServer());
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stopServer();
    }

    /**
     * The false argument opens the store without creating it, so a missing store throws; record 1
     * is the first id RMS gives out, and its first byte is read as a character.
     */
    private static char stored(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        byte[] value = store.getRecord(1);
        store.closeRecordStore();
        return (char) value[0];
    }

    @Test
    public void exitAsksFirstThenStoresTheSwitchesLogsOutAndLeaves() throws Exception {
        Emulator.press(Emulator.RIGHT_SOFT);
        assertFalse(GameScreen.currentScreen == GameScreen.homeScreen);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(GameScreen.homeScreen, GameScreen.currentScreen);
        assertFalse(Emulator.hasLeft());

        GameScreen.homeScreen.select(2);
        Emulator.press(Canvas.FIRE);
        GameScreen.optionsScreen.select(2);
        Emulator.press(Canvas.FIRE);
        Emulator.press(Emulator.RIGHT_SOFT);

        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(Emulator.hasLeft());
        // Sound was never touched, while the single flip of options item 2 leaves vibrate at '0'.
        assertEquals('1', stored("isSound"));
        assertEquals('0', stored("isVibrate"));
        // Logging out reaches the server after the MIDlet has gone, so the log is polled for up to
        // 5 seconds, unlike the leaving, which is checked at once.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.serverLog.toString().indexOf("~logout~") != -1;
            }
        }, 5000));
    }
}
