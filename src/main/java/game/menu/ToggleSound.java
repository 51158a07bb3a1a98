package game.menu;

import app.action.Action;

final class ToggleSound implements Action{
	
	public final void execute() {
		if(GameScreen.soundButton.label.equals("0N")){
			// on
			GameScreen.soundButton.label = "0FF";
		}else{
			// off
			GameScreen.soundButton.label = "0N";
		}
	}
}
