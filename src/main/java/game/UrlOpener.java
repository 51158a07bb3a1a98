/*
 * Hands a link to the platform and then exits the application. If the platform request throws, it
 * shows a message pointing to a web address and clears the left soft key instead.
 */
package game;

import app.ui.GameDisplay;

import game.menu.GameScreen;
import game.org.GameSettings;

public final class UrlOpener {

  public static final void openUrl( String targetUrl ) {
    try {
      GameDisplay.midlet.platformRequest( targetUrl );
      // exit runs only when platformRequest returns without throwing, so a failed request keeps
      // the application open.
      GameDisplay.exit();
    }
    catch ( Exception ex ) {
      GameSettings.showMessage( GameSettings.menuLabels[ 73 ], "Open your mobile browser and go to:\nhttp://games.example", true );
      GameScreen.currentScreen.setLeftKey( null );
    }
  }
}
