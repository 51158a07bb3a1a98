/*
 * Flips the vibrate button's value text; any value other than "0N" becomes "0N".
 */
package game.menu;

import app.action.Action;

final class ToggleSound implements Action{
	
	public final void execute() {
		if(GameScreen.vibrateButton.value.equals("0N")){
			// on
			GameScreen.vibrateButton.value = "0FF";
		}else{
			// off
			GameScreen.vibrateButton.value = "0N";
		}
	}
}
