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

    /* what the drink trail squares 1 to 12 pay, in bets, as the help's drink trail page says */
    private static final int[] SQUARE_PAYS = { 0, 0, 0, 2, 4, 0, 0, 10, 0, 25, 100, 0, 500 };
    /* what the dart contest's places pay, in bets */
    private static final int[] PLACE_PAYS = { 1000, 100, 50 };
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

    /* spins, stopping the reels as soon as the reply is in, until the condition holds */
    private static void spinUntil(Emulator.Condition condition) throws InterruptedException {
        for (int spins = 0; spins < 150 && !condition.holds(); spins++) {
            if (GameConfig.creditsDisplay.length() < 3) {
                GameScreen.showNotice();
                Emulator.press(Emulator.LEFT_SOFT);
                PlayTest.waitIdle();
            }
            Emulator.press('1');
            PlayTest.waitReply();
            Emulator.press(Emulator.RIGHT_SOFT);
            PlayTest.waitIdle();
        }
        assertTrue(condition.holds());
    }

    private static int balance() {
        return Integer.parseInt(GameConfig.creditsDisplay);
    }

    @Test
    public void theDrinkTrailMovesAlongItsSquaresAndPaysWhatEachSays() throws Exception {
        SlotScreen.winText = String.valueOf(BET);
        boolean paid = false;
        for (int moves = 0; moves < 12 && !paid; moves++) {
            spinUntil(new Emulator.Condition() {
                public boolean holds() {
                    return SlotScreen.currentMenu == SlotScreen.mainMenu && SlotScreen.mainMenu.items[2].visible;
                }
            });
            int before = balance();
            choose(SlotScreen.mainMenu, 2);
            assertTrue(Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return SlotScreen.phase == 2 || (SlotScreen.state == 0 && SlotScreen.phase == 0);
                }
            }, 10000));
            String reply = Emulator.lastReply("~trail~");
            int square = PlayTest.field(reply, 13);
            assertTrue(square >= 1 && square <= 12);
            assertEquals(SQUARE_PAYS[square] * BET, PlayTest.field(reply, 12));
            if (SlotScreen.phase == 2) {
                assertSame(SlotScreen.gambleMenu, SlotScreen.currentMenu);
                Emulator.press(Emulator.RIGHT_SOFT);
                PlayTest.waitIdle();
                assertEquals(before + SQUARE_PAYS[square] * BET, balance());
                paid = true;
            }
            if (square == 2 || square == 8) {
                assertTrue(SlotScreen.mainMenu.items[1].visible);
                int beforeFree = balance();
                choose(SlotScreen.mainMenu, 1);
                PlayTest.waitReply();
                Emulator.press(Emulator.RIGHT_SOFT);
                PlayTest.waitIdle();
                String free = Emulator.lastReply("~free~");
                assertEquals(beforeFree + PlayTest.field(free, 12), balance());
                assertTrue(square == 2 || PlayTest.field(free, 12) > 0);
            }
            if (square == 5) {
                int[] reel = { SlotScreen.reelState[0], SlotScreen.reelState[1] };
                Emulator.press(Emulator.RIGHT_SOFT);
                Emulator.frames();
                assertSame(SlotScreen.pickMenu, SlotScreen.currentMenu);
                choose(SlotScreen.pickMenu, 0);
                PlayTest.waitIdle();
                assertEquals(reel[0], SlotScreen.reelState[1]);
                assertEquals(reel[1], SlotScreen.reelState[2]);
            }
        }
        assertTrue(paid);
    }

    @Test
    public void threeDartsStartTheContestWhosePlacePays() throws Exception {
        SlotScreen.winText = String.valueOf(BET);
        spinUntil(new Emulator.Condition() {
            public boolean holds() {
                return SlotScreen.currentMenu == SlotScreen.spinMenu;
            }
        });
        int before = balance();
        choose(SlotScreen.spinMenu, 1);
        assertEquals(1, SlotScreen.selectedCol);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return SlotScreen.phase == 2;
            }
        }, 15000));
        String reply = Emulator.lastReply("~contest~2~");
        int[] totals = new int[3];
        String[] darts = PlayTest.split(reply, 35, ".");
        for (int i = 0; i < 9; i++) {
            totals[i / 3] += Integer.parseInt(darts[i]);
        }
        int place = 1;
        for (int c = 0; c < 3; c++) {
            if (totals[c] > totals[1] || (totals[c] == totals[1] && c < 1)) {
                place++;
            }
        }
        assertEquals(place, PlayTest.field(reply, 34));
        assertEquals(PLACE_PAYS[place - 1] * BET, PlayTest.field(reply, 12));
        Emulator.press(Emulator.RIGHT_SOFT);
        PlayTest.waitIdle();
        assertEquals(before + PLACE_PAYS[place - 1] * BET, balance());
        assertSame(SlotScreen.mainMenu, SlotScreen.currentMenu);
    }
}
