/*
 * Toggles sound by releasing the loaded sound player or loading the sound list, and sets the sound
 * button's value text to match the new state.
 */
package game.menu;

import app.action.Action;
import game.org.GameConfig;

final class ToggleMusic implements Action{
	
	public final void execute() {
		if(GameConfig.soundPlayer.isLoaded()){
			GameConfig.soundPlayer.release();
			GameScreen.soundButton.value = "0FF";
		}else{
			GameConfig.soundPlayer.load(GameConfig.soundNames);
			GameScreen.soundButton.value = "0N";
		}
	}
}
