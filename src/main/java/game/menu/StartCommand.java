package game.menu;

import app.action.Action;
import app.ui.GameDisplay;

/**
 * New Game: connects to the game server through the loading screen, or goes back to the game
 * once one is under way.
 */
final class StartCommand implements Action {

	public final void execute() {
		if (!GameScreen.inGame) {
			GameDisplay.showScreen(0);
			LoadingScreen.startConnection();
		} else {
			new ShowScreen().execute();
		}
	}
}
