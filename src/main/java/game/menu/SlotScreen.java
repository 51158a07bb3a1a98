package game.menu;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.network.HttpRequestQueue;
import app.network.LcgRandom;
import app.network.RateLimiter;
import app.network.ResponseCallback;
import app.ui.BaseCanvas;
import app.ui.Draw;
import app.ui.GameDisplay;
import app.ui.Menu;
import app.ui.SpriteItem;
import app.ui.Tween;
import game.org.GameConfig;
import game.org.GameSettings;

/**
 * The fruit machine: three reels with one payline, the drink trail above them and the three
 * darts beside them. Every reply of the game server (refresh-ok, spin-ok) has the fields of
 * GameConfig.refreshMessage: the bets, the balance, the wait, the win, the event (the trail
 * square or the contest place it gave), the nine symbols reel by reel with the payline in the
 * middle, the trail and dart labels on the payline, the trail position, the darts lit, the
 * nudges, free spins and win spins left, the contest place, the contest's nine darts and
 * whether a trail move waits.
 */
public final class SlotScreen extends BaseCanvas implements ResponseCallback {

	/** The bet. */
	public static String currentBet;

	/** 0 idle, 1 waiting for the server or turning, 2 showing the result. */
	public static int state = 0;
	/** 0 playing, 2 a feature win waiting to be collected, 3 paying the result in. */
	public static int phase = 0;
	/** 0 playing, 1 the contest's darts flying, 2 its places shown, 3 picking a reel to nudge. */
	public static int mode = 0;
	/** 0 no reply yet, 1 the reply is in, 2 shown. */
	public static int responseState = 0;

	public static int nudgeReel = -1;
	public static int chosenCharacter = -1;
	public static int dartsLeft = 0;
	public static int placesShown = 0;

	/** Nine symbols and the six payline labels: shown, and sent by the server. */
	public static int[] reelState = new int[15];
	public static int[] targetReels = new int[15];

	public static RateLimiter timer = new RateLimiter();
	public static Tween slideAnim = new Tween(new int[][] { { 0, 30 } }, 250);

	public static Menu mainMenu;
	public static Menu currentMenu;
	public static Menu collectMenu;
	public static Menu stopMenu;
	public static Menu pickMenu;
	public static Menu characterMenu;

	private static Menu nudgeMenu;

	private static int balance, win, event, trail, darts, nudges, freeSpins, winSpins, place;
	private static boolean trailWaits, trailBack;
	private static int[] contest = new int[9];
	private static String command = "";

	private static LcgRandom random = new LcgRandom();

	private static final int REEL_X = 82, REEL_Y = 58, SYMBOL = 48;

	public SlotScreen() {
		timer.setInterval(1, 1500);
		timer.setInterval(10, 700);
		timer.setInterval(14, 600);
		slideAnim.seekPercent(100);

		mainMenu = buttons(new int[] { 0, 32, 21, 15 }, new int[] { 9, 8, 3, 4 });
		nudgeMenu = buttons(new int[] { 0, 15, -1, 34 }, new int[] { 9, 4, -1, 7 });
		stopMenu = buttons(new int[] { 33 }, new int[] { 1 });
		stopMenu.positions[0][0] = GameSettings.columnPositions[3];
		collectMenu = buttons(new int[] { 11 }, new int[] { 0 });
		collectMenu.positions[0][0] = GameSettings.columnPositions[3];
		pickMenu = buttons(new int[] { 34, 34, 34 }, new int[] { 5, 5, 5 });
		characterMenu = buttons(new int[] { 35, 36, 37 }, new int[] { 6, 6, 6 });
		for (int i = 0; i < 3; i++) {
			pickMenu.positions[i][0] = REEL_X + i * (SYMBOL + 4) + (SYMBOL >> 1);
			characterMenu.positions[i][0] = GameSettings.columnPositions[i + 1];
		}
		characterMenu.addItem(new SpriteItem(0, new StepTask(9)), GameSettings.columnPositions[0], mainMenu.positions[0][1]);
		mainMenu.focus = 3;
		nudgeMenu.focus = 3;
		currentMenu = mainMenu;

		currentBet = GameConfig.betButton.value;
		apply(Draw.split(GameConfig.refreshMessage[0], "~"));
		System.arraycopy(targetReels, 0, reelState, 0, 15);
		chooseMenu();
	}

	/* a row of buttons on the band at the bottom; label -1 leaves a place empty */
	private static Menu buttons(int[] labels, int[] steps) {
		Menu menu = new Menu(labels.length);
		for (int i = 0; i < labels.length; i++) {
			SpriteItem button = new SpriteItem(labels[i] < 0 ? 28 : labels[i], new StepTask(steps[i]));
			button.visible = labels[i] >= 0;
			menu.addItem(button, GameSettings.columnPositions[i], Draw.height - (game.GameSettings.palette.length >> 1));
		}
		menu.limits[3] = Draw.height;
		return menu;
	}

	/* reads a reply into the game's state */
	private static void apply(Vector f) {
		int i = 2 + Integer.parseInt((String) f.elementAt(1));
		balance = number(f, i);
		win = number(f, i + 2);
		event = number(f, i + 3);
		for (int k = 0; k < 15; k++) {
			targetReels[k] = number(f, i + 4 + k);
		}
		trail = number(f, i + 19);
		darts = number(f, i + 20);
		nudges = number(f, i + 21);
		freeSpins = number(f, i + 22);
		winSpins = number(f, i + 23);
		place = number(f, i + 24);
		Vector scores = Draw.split((String) f.elementAt(i + 25), ".");
		for (int k = 0; k < scores.size() && k < 9; k++) {
			contest[k] = Integer.parseInt((String) scores.elementAt(k));
		}
		trailWaits = number(f, i + 26) == 1;
	}

	private static int number(Vector f, int index) {
		return Integer.parseInt((String) f.elementAt(index));
	}

	private static void send(String request) {
		command = request;
		responseState = 0;
		state = 1;
		HttpRequestQueue.instance.enqueue(GameSettings.serverUrl + "pubfruity" + ".aspx?" + "spin6~" + GameSettings.loginId + "~"
				+ GameSettings.guid + "~" + request + "~", (ResponseCallback) GameDisplay.screens[2]);
	}

	private static void sound(int clip) {
		if (GameConfig.soundPlayer.isLoaded()) {
			try {
				GameConfig.soundPlayer.play(clip, 1);
			} catch (Exception exception) { }
		}
	}

	/** Spins for the bet, or tells that the bet is over the balance. */
	static void requestSpin() {
		if (state != 0 || phase != 0) {
			return;
		}
		if (Draw.parseAmount(currentBet) > balance) {
			GameScreen.showNotice();
			return;
		}
		send("spin~" + currentBet);
		turn();
	}

	/** A free spin: no bet. */
	static void startFreeSpin() {
		send("free");
		turn();
	}

	private static void turn() {
		phase = 1;
		currentMenu = stopMenu;
		stopMenu.items[0].visible = false;
		GameConfig.setBetEnabled(false);
		timer.reset(1);
		sound(3);
	}

	/** Sounds the features that the spin's labels bring, or the trail back to its start. */
	static void featureSounds() {
		if (trailBack) {
			sound(10);
		}
		if (reelState[9] + reelState[10] + reelState[11] > 0) {
			sound(8);
		}
		if (reelState[12] + reelState[13] + reelState[14] > 0) {
			sound(1);
		}
	}

	/** Shows the reels standing on reelState. */
	static void paintReels() {
		Draw.dirty = true;
	}

	static void advance(int next) {
		phase = next;
	}

	/** The drink trail: moves along it by the trail labels of the last spin. */
	static void startTrail() {
		currentMenu = stopMenu;
		stopMenu.items[0].visible = false;
		send("trail");
		sound(11);
	}

	/** The dart contest: the chosen character and two others throw their darts. */
	static void startContest() {
		for (int i = 0; i < 9; i++) {
			contest[i] = 0;
		}
		place = 0;
		send("contest~" + (chosenCharacter + 1));
	}

	/** OK on the bet-exceeded notice: the balance starts again. */
	static void resume() {
		GameScreen.returnCommand.execute();
		GameDisplay.showScreen(2);
		send("reset");
	}

	public final void onShow() {
		GameDisplay.setFrameDelay(30);
		GameScreen.currentScreen = GameScreen.mainScreen;
		Menu.history.removeAllElements();
		currentBet = GameConfig.betButton.value;
		Draw.dirty = true;
	}

	public final void onResult(String data) {
		Vector fields = Draw.split(data, "~");
		if (!((String) fields.elementAt(0)).endsWith("-ok")) {
			onError((String) fields.elementAt(fields.size() - 1));
			return;
		}
		trailBack = trail > 0;
		apply(fields);
		if (command.startsWith("spin") || command.equals("free")) {
			trailBack &= trail == 0;
			stopMenu.items[0].visible = true;
			responseState = 1;
			return;
		}
		System.arraycopy(targetReels, 0, reelState, 0, 15);
		responseState = 2;
		if (command.startsWith("contest")) {
			mode = 1;
			return;
		}
		if (command.equals("trail")) {
			trailSound();
		}
		timer.reset(10);
		advance(3);
	}

	public final void onError(String error) {
		state = 0;
		phase = 0;
		chooseMenu();
		GameConfig.setBetEnabled(true);
		GameScreen.showError(error, "");
	}

	/* the sound of a move on the drink trail: the square it gave, or the trail back to its start */
	private static void trailSound() {
		if (event == 11) {
			sound(5);
		} else if (win > 0) {
			sound(event == 12 ? 0 : 7);
		} else if (event == 2 || event == 8) {
			sound(4);
		} else if (trail == 0) {
			sound(10);
		}
	}

	public final String getUrl() {
		return GameConfig.refreshMessage[0];
	}

	/* the buttons for what comes next */
	private static void chooseMenu() {
		if (darts == 3) {
			for (int i = 0; i < 3; i++) {
				characterMenu.items[i].visible = true;
			}
			currentMenu = characterMenu;
		} else if (nudges > 0) {
			nudgeMenu.items[3].count = nudges;
			currentMenu = nudgeMenu;
		} else {
			mainMenu.items[1].visible = freeSpins + winSpins > 0;
			mainMenu.items[2].visible = trailWaits;
			currentMenu = mainMenu;
		}
		if (!currentMenu.items[currentMenu.focus].visible) {
			currentMenu.focus = currentMenu.count - 1;
		}
	}

	/* moves the game on by the clock */
	private static void update() {
		if (state == 1 && responseState == 1 && timer.tryAcquire(1)) {
			stopMenu.items[0].action.execute();
		}
		if (phase == 3 && timer.tryAcquire(10)) {
			GameSettings.updateCredits(balance);
			if (win > 0) {
				sound(2);
			}
			state = 0;
			phase = 0;
			mode = 0;
			chooseMenu();
			GameConfig.setBetEnabled(true);
		}
		if ((mode == 1 || mode == 2) && phase == 0 && responseState == 2 && timer.tryAcquire(14)) {
			if (dartsLeft > 0) {
				dartsLeft--;
				sound(9);
			} else if (placesShown < 3) {
				mode = 2;
				placesShown++;
			} else {
				collectMenu.items[0].visible = true;
				currentMenu = collectMenu;
				advance(2);
			}
		}
		if (mode == 3) {
			if (currentMenu != pickMenu) {
				for (int i = 0; i < 3; i++) {
					pickMenu.items[i].visible = true;
				}
				nudgeReel = -1;
				currentMenu = pickMenu;
			} else if (nudgeReel >= 0) {
				mode = 0;
				slideAnim.seekPercent(100);
				slideAnim.setDirection(0);
				currentMenu = stopMenu;
				stopMenu.items[0].visible = false;
				send("nudge~" + nudgeReel);
				sound(6);
			}
		}
		slideAnim.update();
	}

	public final void render() {
		update();
		Graphics g = Draw.graphics;
		g.setClip(0, 0, Draw.width, Draw.height);
		if (GameConfig.backgroundImage != null) {
			g.drawImage(GameConfig.backgroundImage, 0, Draw.height - game.GameSettings.palette.length - GameConfig.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		} else {
			g.setColor(GameSettings.accentColor);
			g.fillRect(0, 0, Draw.width, Draw.height);
		}
		GameDisplay.drawBand();
		GameSettings.drawCredits(true, true, false);
		Draw.drawText(GameSettings.creditsFont, String.valueOf(state == 1 && responseState < 2 ? 0 : win), Draw.width >> 1, 11, 3);
		Draw.drawText(GameSettings.creditsFont, currentBet, Draw.width - 40, 11, 3);

		// the drink trail, its square lit
		if (GameConfig.drinksTrailImage != null) {
			g.drawImage(GameConfig.drinksTrailImage, Draw.width >> 1, 24, Graphics.HCENTER | Graphics.TOP);
		}
		for (int i = 1; i <= 12; i++) {
			Draw.drawFrame(i == trail ? 21 : GameConfig.glowImageSlot, i - 1, (Draw.width >> 1) - 138 + (i - 1) * 23, 25, Graphics.LEFT | Graphics.TOP);
		}

		if (mode == 1 || mode == 2) {
			drawContest();
		} else {
			drawReels();
			// the darts
			for (int i = 0; i < 3; i++) {
				Draw.drawFrame(i < darts ? 20 : 23, i, Draw.width - 40, REEL_Y + i * 24, Graphics.LEFT | Graphics.TOP);
			}
		}
		Draw.drawText(11, String.valueOf(freeSpins + winSpins), 20, REEL_Y + 10, 3);
		Draw.drawText(11, String.valueOf(nudges), 20, REEL_Y + 40, 3);

		for (int i = 0; i < 3; i++) {
			pickMenu.positions[i][1] = Draw.height - (game.GameSettings.palette.length >> 1) + slideAnim.getValue(0);
		}
		currentMenu.draw();
	}

	private static void drawReels() {
		for (int r = 0; r < 3; r++) {
			int x = REEL_X + r * (SYMBOL + 4);
			for (int row = 0; row < 3; row++) {
				int symbol = state == 1 && responseState < 2 ? 1 + random.nextInt(8) : reelState[r * 3 + row];
				Draw.drawFrame(18, symbol - 1, x, REEL_Y + row * SYMBOL, Graphics.LEFT | Graphics.TOP);
			}
			if (state != 1 || responseState == 2) {
				Draw.drawFrame(19, reelState[9 + r] - 1, x + SYMBOL - 8, REEL_Y + SYMBOL + 8, Graphics.HCENTER | Graphics.VCENTER);
				Draw.drawFrame(17, reelState[12 + r] - 1, x + 8, REEL_Y + SYMBOL + 8, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		Draw.graphics.setColor(0xFFCC00);
		Draw.graphics.drawLine(REEL_X - 4, REEL_Y + SYMBOL + (SYMBOL >> 1), REEL_X + 3 * SYMBOL + 12, REEL_Y + SYMBOL + (SYMBOL >> 1));
		Object label = currentMenu == characterMenu ? GameConfig.characterPrompt : state == 1 && responseState < 2 ? null : multiplier();
		if (label != null) {
			Draw.drawTextBordered(11, label instanceof String ? new String[] { (String) label } : (String[]) label, Draw.width >> 1,
					REEL_Y + SYMBOL + (SYMBOL >> 1), GameSettings.padding, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/* the multiplier of a win on the payline, in the payout table's order: three of a symbol, or two cherries */
	private static Object multiplier() {
		int symbol = reelState[1];
		if (symbol == reelState[4] && symbol == reelState[7]) {
			return GameConfig.multiplierLabels[symbol - 1];
		}
		return symbol == 8 && reelState[4] == 8 ? GameConfig.multiplierLabels[8] : null;
	}

	/* the three characters, the darts they have thrown so far, and then their places */
	private static void drawContest() {
		for (int c = 0; c < 3; c++) {
			int x = GameSettings.columnPositions[c + 1];
			int score = 0;
			for (int k = 0; k < 3 - dartsLeft; k++) {
				score += contest[c * 3 + k];
			}
			Draw.drawFrame(26, c, x, REEL_Y, Graphics.HCENTER | Graphics.TOP);
			Draw.drawText(11, String.valueOf(score), x, REEL_Y + 70, 3);
			if (c == chosenCharacter && placesShown == 3) {
				Draw.drawText(GameSettings.creditsFont, place + ". " + win, x, REEL_Y + 100, 3);
			}
		}
	}

	public final void keyReleased(int key) {
		if (key == '1') {
			for (int i = 0; i < currentMenu.count; i++) {
				if (currentMenu.items[i].visible && currentMenu.items[i].labelIndex == 15) {
					currentMenu.items[i].action.execute();
					return;
				}
			}
		} else if ((key == '2' || key == '3') && state == 0 && phase == 0) {
			changeBet(key == '2' ? 1 : -1);
		} else if (key == Canvas.LEFT || key == Canvas.RIGHT) {
			currentMenu.moveFocus(key == Canvas.LEFT ? -1 : 1);
		} else if (key == 3 || key == 4) {
			for (int i = 0; i < currentMenu.count; i++) {
				if (currentMenu.items[i].visible && currentMenu.positions[i][0] == GameSettings.columnPositions[key == 3 ? 0 : 3]) {
					currentMenu.select(i);
					currentMenu.items[i].action.execute();
					return;
				}
			}
		} else if (key == Canvas.FIRE && currentMenu.items[currentMenu.focus].visible) {
			currentMenu.items[currentMenu.focus].action.execute();
		}
	}

	/* the next bet up or down the bet list, kept in step with Options' coins bet */
	private static void changeBet(int step) {
		int[] bets = GameConfig.betAmounts;
		for (int i = 0; i < bets.length; i++) {
			if (bets[i] == Draw.parseAmount(currentBet) && i + step >= 0 && i + step < bets.length) {
				currentBet = Draw.formatAmount(bets[i + step]);
				GameConfig.updateBetSelection(false);
				return;
			}
		}
	}

	public final void pointerReleased(int x, int y) {
		int hit = currentMenu.hitItem(x, y, 2);
		if (hit > -1 && currentMenu.items[hit].visible) {
			currentMenu.select(hit);
			currentMenu.items[hit].action.execute();
		}
	}
}
