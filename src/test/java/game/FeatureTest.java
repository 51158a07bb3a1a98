/*
 * Plays the slot game against a local server through Emulator. Setup starts a game from home item
 * 1 and waits until the game is idle. Each test sets a bet of 10, then spins until a given menu
 * state appears. It checks the game's fields against the server replies kept in
 * Emulator.serverLog, reading numbered fields of a reply with PlayTest.field. The tests share one
 * emulator and server, so each test begins in whatever state the previous one left.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.Emulator;
import app.ui.Menu;
import game.menu.GameScreen;
import game.menu.SlotScreen;
import game.org.GameConfig;

public class FeatureTest {

    private static final int BET = 10;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start(Emulator.startServer());
        GameScreen.homeScreen.select(1);
        Emulator.press(Canvas.FIRE);
        PlayTest.waitIdle();
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stopServer();
    }

    private static void choose(Menu menu, int item) throws InterruptedException {
        menu.select(item);
        Emulator.press(Canvas.FIRE);
    }

    /* spins, stopping the reels while they turn, until the condition holds; a contest on the way is played */
    private static void spinUntil(Emulator.Condition condition) throws InterruptedException {
        // At most 150 spins; if the condition still fails after them, the assertion below fails.
        for (int spins = 0; spins < 150 && !condition.holds(); spins++) {
            // A credits text shorter than three characters makes the loop open the notice and
            // answer it with the left soft key before going on.
            if (GameConfig.creditsDisplay.length() < 3) {
                // showNotice is run through Emulator.run, so it happens on the emulator's event
                // thread and finishes before the key press.
                Emulator.run(new Runnable() {
                    public void run() {
                        GameScreen.showNotice();
                    }
                });
                Emulator.press(Emulator.LEFT_SOFT);
                PlayTest.waitIdle();
            }
            PlayTest.readyToSpin();
            // Checked again once the game is ready, since the result of the last spin can already
            // bring the wanted menu.
            if (condition.holds()) {
                break;
            }
            // The digit key '1' is sent with its character value as key code.
            Emulator.press('1');
            PlayTest.waitReply();
            // pressIf presses only if the reels still turn in that same event-thread turn; when
            // they have already stopped, nothing is pressed.
            Emulator.pressIf(PlayTest.TURNING, Emulator.RIGHT_SOFT);
            PlayTest.waitIdle();
        }
        assertTrue(condition.holds());
    }

    /* the balance the game shows is the one of the reply */
    private static void assertBalance(String reply) {
        // Field 10 of the reply, turned to text, must equal the shown credits exactly, for example
        // 250 against "250".
        assertEquals(String.valueOf(PlayTest.field(reply, 10)), GameConfig.creditsDisplay);
    }

    @Test
    public void theDrinkTrailMovesAlongItsSquaresAndPaysItsWinInWithoutCollect() throws Exception {
        SlotScreen.currentBet = String.valueOf(BET);
        boolean paid = false;
        // Up to 12 trail moves, ending as soon as a reply has field 12 above zero.
        for (int moves = 0; moves < 12 && !paid; moves++) {
            spinUntil(new Emulator.Condition() {
                public boolean holds() {
                    return SlotScreen.currentMenu == SlotScreen.mainMenu && SlotScreen.mainMenu.items[2].visible;
                }
            });
            choose(SlotScreen.mainMenu, 2);
            PlayTest.waitIdle();
            String reply = Emulator.lastReply("~trail~");
            assertBalance(reply);
            paid = PlayTest.field(reply, 12) > 0;
            // Still on the main menu with fields 32 and 33 summing above zero: item 1 must be
            // offered; it is chosen, its reels are stopped, and the balance must match the ~free~
            // reply.
            if (SlotScreen.currentMenu == SlotScreen.mainMenu && PlayTest.field(reply, 32) + PlayTest.field(reply, 33) > 0) {
                assertTrue(SlotScreen.mainMenu.items[1].visible);
                choose(SlotScreen.mainMenu, 1);
                PlayTest.waitReply();
                Emulator.pressIf(PlayTest.TURNING, Emulator.RIGHT_SOFT);
                PlayTest.waitIdle();
                assertBalance(Emulator.lastReply("~free~"));
            } else if (SlotScreen.currentMenu != SlotScreen.mainMenu && SlotScreen.currentMenu != SlotScreen.characterMenu) {
                Emulator.press(Emulator.RIGHT_SOFT);
                assertTrue(Emulator.waitFor(new Emulator.Condition() {
                    public boolean holds() {
                        return SlotScreen.currentMenu == SlotScreen.pickMenu;
                    }
                }, 5000));
                choose(SlotScreen.pickMenu, 0);
                PlayTest.waitIdle();
                String nudge = Emulator.lastReply("~nudge~0~");
                for (int i = 0; i < 3; i++) {
                    assertEquals(PlayTest.field(nudge, 14 + i), SlotScreen.reelState[i]);
                }
            }
        }
        assertTrue(paid);
    }

    @Test
    public void threeDartsStartTheContestOfTheCharacterUnderTheKeyWhosePlacePays() throws Exception {
        SlotScreen.currentBet = String.valueOf(BET);
        spinUntil(new Emulator.Condition() {
            public boolean holds() {
                return SlotScreen.currentMenu == SlotScreen.characterMenu;
            }
        });
        // Pressing '1' here must not spin: the character menu and state 0 stay.
        Emulator.press('1');
        assertSame(SlotScreen.characterMenu, SlotScreen.currentMenu);
        assertEquals(0, SlotScreen.state);
        SlotScreen.characterMenu.select(0);
        // Item 0 focused and confirmed with the right soft key gives chosenCharacter 2, not 0.
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, SlotScreen.chosenCharacter);
        PlayTest.waitCollect();
        // The contest reply is read before the closing press; the balance is compared once the
        // game is idle again.
        String reply = Emulator.lastReply("~contest~3~");
        Emulator.press(Emulator.RIGHT_SOFT);
        PlayTest.waitIdle();
        assertBalance(reply);
        assertSame(SlotScreen.mainMenu, SlotScreen.currentMenu);
    }
}
