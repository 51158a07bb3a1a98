/*
 * One action class whose constructor argument picks which slot-screen or menu step execute
 * performs, so the same type serves many buttons. Steps 0 to 9 are handled, and any other value
 * does nothing.
 */
package game.menu;

import game.org.GameConfig;
import app.action.Action;
import app.ui.GameDisplay;

final class StepTask implements Action{
	
	private int step;
	
	public StepTask(int x) {
		step = x;
	}
	
	public final void execute() {
		switch (step) {
		case 0:
			SlotScreen.collectMenu.items[0].visible = false;
			SlotScreen.phase = 3;
			return;
		case 1: {
			SlotScreen.stopMenu.items[0].visible = false;
			SlotScreen.timer.reset(10);
			SlotScreen.state = 2;
			// Copies all 15 target reel values into the displayed reel state before the feature
			// sounds and the repaint use them.
			System.arraycopy(SlotScreen.targetReels, 0, SlotScreen.reelState, 0, 15);
			SlotScreen.featureSounds();
			SlotScreen.responseState = 2;
			SlotScreen.paintReels();
			SlotScreen.advance(3);
			return;
		}
		case 2:
			GameScreen.returnCommand.execute();
			GameDisplay.showScreen(2);
			return;
		case 3:
			SlotScreen.startTrail();
			return;
		case 4:
			SlotScreen.requestSpin();
			return;
		case 5:
			SlotScreen.pickMenu.items[0].visible = false;
			SlotScreen.pickMenu.items[1].visible = false;
			SlotScreen.pickMenu.items[2].visible = false;
			// The pick menu's focused index becomes the nudge reel.
			SlotScreen.nudgeReel = SlotScreen.pickMenu.focus;
			return;
		case 6:
			{
				// The focus is read before the three character items are hidden. The contest then
				// starts with three darts and no places shown.
				SlotScreen.chosenCharacter = SlotScreen.characterMenu.focus;
				int i = 0;
				for (; i < 3; i++) {
					SlotScreen.characterMenu.items[i].visible = false;
				}
				
				SlotScreen.dartsLeft = 3;
				SlotScreen.placesShown = 0;
				SlotScreen.timer.reset(14);
				SlotScreen.startContest();
				SlotScreen.mode = 1;
				return;
			}
		case 7:
			// When the current menu's fourth item has a zero count, the main menu's fourth item
			// action runs instead. Otherwise mode 3 starts a slide in direction -1.
			if (SlotScreen.currentMenu.items[3].count == 0) {
				SlotScreen.mainMenu.items[3].action.execute();
			} else {
				SlotScreen.mode = 3;
				SlotScreen.slideAnim.setDirection(-1);
			}
			return;
		case 8:
			SlotScreen.startFreeSpin();
			return;
		case 9:
			// Failures while stopping playback are ignored, so the return to the home screen still
			// happens.
			try {
				GameConfig.soundPlayer.stopPlayback();
			} catch (Exception exception) { }
			GameScreen.currentScreen = GameScreen.homeScreen;
			GameDisplay.showScreen(1);
			return;
		default:
			return;
		}
	}
}
