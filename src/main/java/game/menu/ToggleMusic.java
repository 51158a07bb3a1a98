package game.menu;

import app.action.Action;
import game.org.GameConfig;

final class ToggleMusic implements Action{
	
	public final void execute() {
		if(GameConfig.tickTimer.isLoaded()){
			GameConfig.tickTimer.release();
			GameScreen.soundButton.value = "0FF";
		}else{
			GameConfig.tickTimer.load(GameConfig.menuCommands);
			GameScreen.soundButton.value = "0N";
		}
	}
}
