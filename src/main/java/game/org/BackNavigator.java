/*
 * Implements the Back key: restores the menu popped from the shared history, or the home screen
 * when history is empty.
 */
package game.org;

import app.ui.GameDisplay;
import app.ui.Menu;
import app.action.Action;
import game.menu.GameScreen;

final class BackNavigator implements Action {

    public final void execute() {
        if (Menu.history.size() == 0) {
            GameScreen.currentScreen = GameScreen.homeScreen;
        } else {
            Menu m = (Menu) Menu.history.pop();
            // Backing out of the main screen switches the display to the slot screen and lands on
            // home instead.
            if (m == GameScreen.mainScreen) {
                GameDisplay.showScreen(GameSettings.slotScreenIndex);
                GameScreen.currentScreen = GameScreen.homeScreen;
            } else {
                GameScreen.currentScreen = m;
            }

        }

        if (GameDisplay.screenReady && !GameDisplay.changing) {
            GameScreen.currentScreen.clearPressed();
        }
    }
}
