/*
 * Switches the shown menu and records navigation history. execute prepares some targets first.
 * Entering gameScreen resumes the HTTP queue and resets its pressed state. Asking for
 * connectScreen outside a game starts a connection on screen 0 instead of switching. changeScreen
 * performs the switch itself and is also called directly by HomeCommand.
 */
package game.command;

import engine.command.Command;
import app.network.HttpRequestQueue;
import app.ui.GameDisplay;
import app.ui.Menu;

import game.menu.GameScreen;
import game.menu.LoadingScreen;

public final class ScreenChangeCommand implements Command {
  private Menu screen;

  public ScreenChangeCommand( Menu target ) {
    screen = target;
  }

  public final void execute() {
    if ( screen == GameScreen.gameScreen ) {

      HttpRequestQueue.paused = false;
      GameScreen.gameScreen.clearPressed();
      GameScreen.gameScreen.ensureVisible();
    }
    else if ( screen == GameScreen.connectScreen ) {
      if ( !GameScreen.inGame ) {
        GameDisplay.showScreen( 0 );
        LoadingScreen.startConnection();
        // Returns early so currentScreen stays unchanged while the connection starts.
        return;
      }
    }
    changeScreen( screen );
  }

  public static final void changeScreen( Menu target ) {

    // Every target except homeScreen pushes the current menu onto Menu.history. HomeCommand clears
    // the history after switching home, so back navigation restarts there.
    if ( target != GameScreen.homeScreen ) {
      Menu.history.push( GameScreen.currentScreen );
    }
    GameScreen.currentScreen = target;
    GameDisplay.screens[ 1 ].onShow();
    if ( GameDisplay.touchMode && !GameDisplay.keypadHidden ) {
      GameScreen.currentScreen.show();
    }
  }
}
