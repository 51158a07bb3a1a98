/*
 * Plays the slot game against the local game server started in @BeforeClass, over one session
 * shared by every test. Before each test a pending character contest is played and collected, so
 * '1' can spin. The helpers poll SlotScreen's static state: the game screen is index 2, and idle
 * means phase 0 and state 0. A responseState of 1 or more means a reply has arrived. Tests compare
 * the screen with fields of the server's "~"-separated replies, found through Emulator.lastReply
 * and serverLog. Balance carries over between tests, so tests that change the bet set it back.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.Draw;
import app.ui.Emulator;
import app.ui.GameDisplay;
import game.menu.GameScreen;
import game.menu.SlotScreen;
import game.org.GameConfig;

public class PlayTest {

    /* the balance shown once New Game has connected, before any test plays */
    private static String startBalance;

    @BeforeClass
    public static void start() throws Exception {
        // The server's start result is passed to Emulator.start, where the other test classes pass
        // 1.
        Emulator.start(Emulator.startServer());
        // Home item 1 is New Game; it is opened once here, and each test plays in the same
        // session.
        GameScreen.homeScreen.select(1);
        Emulator.press(Canvas.FIRE);
        waitIdle();
        // Read before any test, since every later spin changes the balance.
        startBalance = GameConfig.creditsDisplay;
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stopServer();
    }

    @Before
    public void spinShows() throws Exception {
        readyToSpin();
    }

    /* what the game is at, for a failed wait */
    static String where() {
        // Searching back from length-2 skips a trailing newline, so the tail is the last logged
        // request. For "a\nb\n", lastIndexOf('\n', 2) is 1 and the tail is "b\n". With no newline
        // the index is -1 and the whole log is returned.
        String log = Emulator.serverLog.toString();
        return "screen " + GameDisplay.screenIndex + ", state " + SlotScreen.state + ", phase " + SlotScreen.phase + ", mode " + SlotScreen.mode
                + ", reply " + SlotScreen.responseState + ", last request " + log.substring(log.lastIndexOf('\n', log.length() - 2) + 1);
    }

    static void waitIdle() throws InterruptedException {
        assertTrue(where(), Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameDisplay.screenIndex == 2 && SlotScreen.phase == 0 && SlotScreen.state == 0;
            }
        }, 10000));
        Emulator.frames();
    }

    /* waits for the spin's reply, which stays in until the next request */
    static void waitReply() throws InterruptedException {
        assertTrue(where(), Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Both 1 (reply in while turning) and 2 (reels stopped on it) count, since the
                // reply stays until the next request.
                return SlotScreen.responseState >= 1;
            }
        }, 10000));
    }

    /* the reels turn with the reply in: the right soft key is Stop */
    static final Emulator.Condition TURNING = new Emulator.Condition() {
        public boolean holds() {
            // Shared by pressIf, which presses Stop only while this holds and reports whether it
            // pressed.
            return SlotScreen.state == 1 && SlotScreen.responseState == 1;
        }
    };

    static int field(String reply, int index) {
        // A field that is not an integer throws NumberFormatException. With GameServer's eight
        // bets, field 1 is the count, fields 2 to 9 are the bets and field 10 is the balance.
        Vector fields = Draw.split(reply, "~");
        return Integer.parseInt((String) fields.elementAt(index));
    }

    /* 1 spins only where Spin shows: three darts lit wait for a character, so that contest is played and collected first */
    static void readyToSpin() throws InterruptedException {
        // The character menu means three darts are lit. The first character is chosen and its
        // contest is played out.
        if (SlotScreen.currentMenu == SlotScreen.characterMenu) {
            SlotScreen.characterMenu.select(0);
            Emulator.press(Canvas.FIRE);
            waitCollect();
            // On the collect menu the right soft key takes the contest win.
            Emulator.press(Emulator.RIGHT_SOFT);
            waitIdle();
        }
    }

    /* the contest's places are shown, its win waits for Collect */
    static void waitCollect() throws InterruptedException {
        assertTrue(where(), Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return SlotScreen.phase == 2;
            }
        }, 15000));
        assertSame(SlotScreen.collectMenu, SlotScreen.currentMenu);
    }

    @Test
    public void newGameShowsTheBalanceTheServerSent() throws Exception {
        assertEquals(2, GameDisplay.screenIndex);
        // The "~pubfruity" request is the one New Game sent, and its field 10 is the balance
        // shown.
        assertEquals(String.valueOf(field(Emulator.lastReply("~pubfruity"), 10)), startBalance);
    }

    @Test
    public void aSpinTurnsTheReelsToTheReplysSymbolsAndShowsItsBalance() throws Exception {
        // The bet is read first so that the reply can be found by its "~spin~<bet>~" request.
        int bet = Draw.parseAmount(SlotScreen.currentBet);
        Emulator.press('1');
        assertEquals(1, SlotScreen.state);
        assertFalse(GameConfig.betButton.active);
        waitIdle();
        assertTrue(GameConfig.betButton.active);
        String reply = Emulator.lastReply("~spin~" + bet + "~");
        // Fields 14 to 28 are the nine symbols followed by the three trail labels and three dart
        // labels, in the order reelState keeps.
        for (int i = 0; i < 15; i++) {
            assertEquals(field(reply, 14 + i), SlotScreen.reelState[i]);
        }
        assertEquals(String.valueOf(field(reply, 10)), GameConfig.creditsDisplay);
    }

    @Test
    public void stopShowsTheResultAtOnce() throws Exception {
        boolean stopped = false;
        // A reply can arrive after the reels have stopped, leaving no time for Stop, so up to five
        // spins are tried.
        for (int tries = 0; tries < 5 && !stopped; tries++) {
            readyToSpin();
            Emulator.press('1');
            waitReply();
            stopped = Emulator.pressIf(TURNING, Emulator.RIGHT_SOFT);
            if (stopped) {
                assertEquals(2, SlotScreen.responseState);
                for (int i = 0; i < 15; i++) {
                    assertEquals(SlotScreen.targetReels[i], SlotScreen.reelState[i]);
                }
            }
            waitIdle();
        }
        assertTrue(stopped);
    }

    @Test
    public void aReplyThatIsNotOkShowsTheErrorAndTheNextSpinIsTaken() throws Exception {
        // 15 is not in the server's bet list, so the spin gets an error reply. The game shows it
        // on screen 1.
        SlotScreen.currentBet = "15";
        Emulator.press('1');
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameDisplay.screenIndex == 1;
            }
        }, 10000));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(GameScreen.homeScreen, GameScreen.currentScreen);
        GameScreen.homeScreen.select(1);
        Emulator.press(Canvas.FIRE);
        waitIdle();
        Emulator.press('1');
        assertEquals(1, SlotScreen.state);
        waitIdle();
    }

    @Test
    public void theBetKeysAndOptionsCoinsBetSetTheBetTheGamePlays() throws Exception {
        SlotScreen.currentBet = "10";
        // '2' steps to the next bet, 10 to 20, and both the bet and the bet button follow.
        Emulator.press('2');
        assertEquals("20", SlotScreen.currentBet);
        assertEquals("20", GameConfig.betButton.value);

        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(1, GameDisplay.screenIndex);
        GameScreen.homeScreen.select(2);
        Emulator.press(Canvas.FIRE);
        // Options item 4 opens the bet panel. Choosing panel item 4 sets 50 and returns to
        // Options.
        GameScreen.optionsScreen.select(4);
        Emulator.press(Canvas.FIRE);
        assertSame(GameConfig.betPanel, GameScreen.currentScreen);
        GameConfig.betPanel.select(4);
        Emulator.press(Canvas.FIRE);
        assertEquals("50", GameConfig.betButton.value);
        assertSame(GameScreen.optionsScreen, GameScreen.currentScreen);
        Emulator.press(Emulator.RIGHT_SOFT);
        GameScreen.homeScreen.select(1);
        Emulator.press(Canvas.FIRE);
        waitIdle();
        assertEquals("50", SlotScreen.currentBet);
        Emulator.press('1');
        waitIdle();
        // The server log shows that the spin really carried 50.
        assertTrue(Emulator.serverLog.toString().indexOf("~spin~50~") != -1);
    }

    @Test
    public void aBetOverTheBalanceShowsTheNoticeWhoseOkResetsTheBalance() throws Exception {
        // From 500, '2' steps to 1000. Spins go on, up to 20, until one leaves the game screen.
        SlotScreen.currentBet = "500";
        Emulator.press('2');
        for (int spins = 0; spins < 20 && GameDisplay.screenIndex == 2; spins++) {
            readyToSpin();
            Emulator.press('1');
            // A spin that raised the notice has already left screen 2, so waiting for idle would
            // fail.
            if (GameDisplay.screenIndex == 2) {
                waitIdle();
            }
        }
        assertEquals(1, GameDisplay.screenIndex);
        assertEquals(86, GameScreen.homeScreen.items[0].labelIndex);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, GameDisplay.screenIndex);
        // The balance is still below the bet, so '1' shows the notice again; its left soft key is
        // the OK that resets.
        Emulator.press('1');
        assertEquals(1, GameDisplay.screenIndex);
        Emulator.press(Emulator.LEFT_SOFT);
        waitIdle();
        assertEquals("1000", GameConfig.creditsDisplay);
        // Set back to 10 so that the next tests in this session start from a small bet.
        SlotScreen.currentBet = "10";
    }
}
