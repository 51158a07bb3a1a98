/*
 * Checks the home menu's screens with the JAD pointed at port 1. Each test must start on the home
 * screen, which the @Before method asserts. Each test therefore steps back to home at its end, so
 * the tests do not depend on their order. Covers the options switches and how sound loads and
 * releases the clips, the help menus with their panels and texts, and touch on items and soft
 * keys.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.Emulator;
import app.ui.Menu;
import app.ui.UnderlineRenderer;
import game.menu.GameScreen;
import game.org.GameConfig;

public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start(1);
    }

    @Before
    public void home() {
        assertSame(GameScreen.homeScreen, GameScreen.currentScreen);
    }

    private static void choose(Menu menu, int item) throws InterruptedException {
        menu.select(item);
        Emulator.press(Canvas.FIRE);
    }

    @Test
    public void optionsSwitchesFlipTheirOwnValueAndSoundLoadsAndReleasesTheClips() throws Exception {
        choose(GameScreen.homeScreen, 2);
        assertSame(GameScreen.optionsScreen, GameScreen.currentScreen);
        // Entering options with sound on leaves the clips loaded.
        assertTrue(GameConfig.soundPlayer.isLoaded());
        // Item 1 flips only sound: "0N" becomes "0FF", the clips are released and vibrate stays
        // "0N".
        choose(GameScreen.optionsScreen, 1);
        assertEquals("0FF", GameScreen.soundButton.value);
        assertFalse(GameConfig.soundPlayer.isLoaded());
        assertEquals("0N", GameScreen.vibrateButton.value);
        choose(GameScreen.optionsScreen, 1);
        assertEquals("0N", GameScreen.soundButton.value);
        assertTrue(GameConfig.soundPlayer.isLoaded());
        choose(GameScreen.optionsScreen, 2);
        assertEquals("0FF", GameScreen.vibrateButton.value);
        assertEquals("0N", GameScreen.soundButton.value);
        // The second flip of item 2 restores vibrate, so both switches end as they began.
        choose(GameScreen.optionsScreen, 2);
        Emulator.press(Emulator.RIGHT_SOFT);
    }

    @Test
    public void helpOpensThePaytablesAndTheTextsAndBackReturnsStepByStep() throws Exception {
        choose(GameScreen.homeScreen, 0);
        assertSame(GameScreen.helpScreen, GameScreen.currentScreen);
        choose(GameScreen.helpScreen, 1);
        Menu choice = GameScreen.currentScreen;
        assertEquals(4, choice.count);
        // Each pair is a choice item and an index into the panel array below: item 1 gives
        // payoutPanel, 2 drinksTrailPanel, 3 contestPayoutPanel.
        int[][] panels = { { 1, 0 }, { 2, 1 }, { 3, 2 } };
        for (int i = 0; i < panels.length; i++) {
            choose(choice, panels[i][0]);
            Menu panel = GameScreen.currentScreen;
            assertSame(new Menu[] { GameConfig.payoutPanel, GameConfig.drinksTrailPanel, GameConfig.contestPayoutPanel }[panels[i][1]], panel);
            // Gives the panel time to paint before the last item's visibility is checked.
            Emulator.frames();
            // Down is pressed up to 40 times, stopping once the last item is in view.
            for (int down = 0; down < 40 && !panel.isInView(panel.count - 1); down++) {
                Emulator.press(Canvas.DOWN);
            }
            assertTrue(panel.isInView(panel.count - 1));
            Emulator.press(Emulator.RIGHT_SOFT);
            assertSame(choice, GameScreen.currentScreen);
        }
        assertTrue(GameConfig.payoutPanel.items[GameConfig.payoutPanel.count - 1] instanceof UnderlineRenderer);
        // The payout panel holds 23 items, the last an UnderlineRenderer.
        assertEquals(23, GameConfig.payoutPanel.count);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(GameScreen.helpScreen, GameScreen.currentScreen);

        // Help items 2 to 4 each open a text screen with no left soft key, and the right soft key
        // goes back to help.
        for (int item = 2; item <= 4; item++) {
            choose(GameScreen.helpScreen, item);
            Menu text = GameScreen.currentScreen;
            assertFalse(text == GameScreen.helpScreen);
            assertEquals(null, text.leftSoftKey);
            if (item == 4) {
                // Only item 4's text has counts[3] above limits[3], so two Down presses must
                // scroll it below 0.
                assertTrue(text.counts[3] > text.limits[3]);
                Emulator.press(Canvas.DOWN);
                Emulator.press(Canvas.DOWN);
                assertTrue(text.scrollY > 0);
            }
            Emulator.press(Emulator.RIGHT_SOFT);
            assertSame(GameScreen.helpScreen, GameScreen.currentScreen);
        }
        Emulator.press(Emulator.RIGHT_SOFT);
    }

    @Test
    public void touchChoosesTheItemsAndTheSoftKeys() throws Exception {
        // Taps 5 pixels below the y position of home item 2 at x 100, which opens options as
        // choosing item 2 does.
        int y = GameScreen.homeScreen.positions[2][1] + 5;
        Emulator.tap(100, y);
        assertSame(GameScreen.optionsScreen, GameScreen.currentScreen);
        // On the 320 by 240 screen this point is near the bottom right corner; the tap returns
        // home with focus still on item 2.
        Emulator.tap(280, 227);
        assertSame(GameScreen.homeScreen, GameScreen.currentScreen);
        assertEquals(2, GameScreen.homeScreen.focus);
    }
}
