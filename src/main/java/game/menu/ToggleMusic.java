package game.menu;

import app.action.Action;
import game.org.GameConfig;

final class ToggleMusic implements Action{
	
	public final void execute() {
		if(GameConfig.tickTimer.isRunning()){
			GameConfig.tickTimer.stop();
			GameScreen.vibrateButton.label = "0FF";
		}else{
			GameConfig.tickTimer.start(GameConfig.menuCommands);
			GameScreen.vibrateButton.label = "0N";
		}
	}
}
