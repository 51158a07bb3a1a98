/*
 * Opens the pfrURL application property only when it holds more than two characters, the same test
 * GameScreen uses before offering the button.
 */
package game.command;

import engine.command.Command;
import app.ui.GameDisplay;

import game.UrlOpener;

public final class PfrUrlCommand implements Command {

  public final void execute() {
    final String pfrUrl = GameDisplay.midlet.getAppProperty( "pfrURL" );
    
    if ( pfrUrl != null && pfrUrl.length() > 2 ) {
        UrlOpener.openUrl( pfrUrl );
    }
  }
}
