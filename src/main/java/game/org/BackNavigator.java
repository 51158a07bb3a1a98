package game.org;

import app.ui.GameDisplay;
import app.ui.Menu;
import app.event.NavigationListener;
import game.menu.GameScreen;

final class BackNavigator implements NavigationListener {

    public final void navigate() {
        if (Menu.history.size() == 0) {
            GameScreen.currentScreen = GameScreen.homeScreen;
        } else {
            Menu m = (Menu) Menu.history.pop();
            if (m == GameScreen.mainScreen) {
                GameDisplay.showScreen(GameSettings.alignment);
                GameScreen.currentScreen = GameScreen.homeScreen;
            } else {
                GameScreen.currentScreen = m;
            }

        }

        if (GameDisplay.screenReady && !GameDisplay.changing) {
            GameScreen.currentScreen.pauseGame();
        }
    }
}
