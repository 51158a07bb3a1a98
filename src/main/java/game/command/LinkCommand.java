/*
 * Shows one help entry as a message, taking its title and body from a row of GameConfig.helpTexts,
 * and clears the left soft key.
 */
package game.command;

import engine.command.Command;

import game.menu.GameScreen;
import game.org.GameConfig;
import game.org.GameSettings;

public final class LinkCommand implements Command {

  private int index = -1;

  public LinkCommand( int i ) {
    index = i;
  }

  public final void execute() {
    // -1 is both the field's default and the marker for no entry; in that case a message with a
    // null title and body is shown.
    if ( index != -1 ) {
      GameSettings.showMessage( GameConfig.helpTexts[ index ][ 0 ], GameConfig.helpTexts[ index ][ 1 ], false );
    }
    else {
      GameSettings.showMessage( null, null, false );
    }
    GameScreen.currentScreen.setLeftKey( null );
  }
}
