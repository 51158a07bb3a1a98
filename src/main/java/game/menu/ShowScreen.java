/*
 * Makes the slot screen, found at the configured screen index, the current display screen.
 */
package game.menu;

import app.action.Action;
import app.ui.GameDisplay;
import game.org.GameSettings;

final class ShowScreen implements Action{
	
	public final void execute() {
		GameDisplay.showScreen(GameSettings.slotScreenIndex);
	}
}
