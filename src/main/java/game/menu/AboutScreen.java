/*
 * Fills the shared info text for the home screen's focused entry and then switches to the info
 * screen. The text gains a version line only when the focused entry is not the more-fun button.
 */
package game.menu;

import app.action.Action;
import app.ui.GameDisplay;
import game.command.ScreenChangeCommand;

final class AboutScreen implements Action{

	public final void execute() {
		String versionString;
		if (GameScreen.homeScreen.items[GameScreen.homeScreen.focus] == GameScreen.moreFunButton) {

			GameScreen.visitText.setText(11, "for more mobile gaming excitement.", game.GameSettings.menuWidth);
		} else {
			// An absent MIDlet-Version attribute returns the empty default, so no "Version: " line
			// is added and only the blank lines follow the message.
			if ((versionString = GameDisplay.getAttribute("MIDlet-Version", "")).equals("")) {
				versionString = "";
			} else {
				versionString = new StringBuffer().append("Version: ").append (versionString).toString();
			}
				
			GameScreen.visitText.setText(11, new StringBuffer().append ("for more mobile gaming excitement.").append("\n\n").append(versionString).toString(), game.GameSettings.menuWidth);
		}
		ScreenChangeCommand.changeScreen(GameScreen.infoScreen);
	
	}
}
