/*
 * Shows the exit confirmation message on the current screen, centres its second item horizontally,
 * re-anchors the layout and adds a soft key whose command runs the settings save.
 */
package game.menu;

import game.org.GameSettings;
import game.command.SettingsSaveCommand;
import app.action.Action;
import app.ui.Draw;
import app.ui.SpriteItem;

final class ExitPrompt implements Action{

	public final void execute() {
		GameSettings.showMessage(GameSettings.menuLabels[43], "\n\nPress OK to exit the game", false);
		
		GameScreen.currentScreen.items[1].alignment = 3;
		
		GameScreen.currentScreen.positions[1][0] = Draw.width >> 1;
		GameScreen.currentScreen.setAnchor(18, 3);
		
		GameScreen.currentScreen.addSoftKey(new SpriteItem(2, new SettingsSaveCommand()));
	}
}
