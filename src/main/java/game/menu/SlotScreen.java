package game.menu;

import app.network.RateLimiter;
import app.network.ResponseCallback;
import app.ui.BaseCanvas;
import app.ui.Menu;
import app.ui.Tween;

public final class SlotScreen extends BaseCanvas implements ResponseCallback {
	public static String winText = "10";
	public static int state, phase, mode, responseState, selectedPick, selectedCol, spinsLeft, revealCount;
	public static int[] reelState = new int[15], targetReels = new int[15];
	public static RateLimiter timer = new RateLimiter();
	public static Tween slideAnim;
	public static Menu mainMenu, currentMenu, gambleMenu, bonusMenu, pickMenu, spinMenu;
	static void hasBonusRound() {}
	static void paintReels() {}
	static void advance(int n) {}
	static void prepareBonusRound() {}
	static void requestSpin() {}
	static void resetRound() {}
	static void startSpin() {}
	static void resume() {}
	public void render() {}
	public void onResult(String data) {}
	public void onError(String error) {}
	public String getUrl() { return ""; }
}
