/*
 * Shows a legal-age confirmation and binds the left soft key to a PfrUrlCommand, so confirming
 * opens the link held in the pfrURL application property.
 */
package game.command;

import engine.command.Command;
import app.ui.SpriteItem;

import game.menu.GameScreen;
import game.org.GameSettings;

public final class AgeCheckCommand implements Command {

  /**
   * This field is static, so every construction replaces the one instance shared by all
   * AgeCheckCommand objects, and execute binds whichever was created last.
   */
  private static PfrUrlCommand pfrCommand;

  public AgeCheckCommand() {
    pfrCommand = new PfrUrlCommand();
  }

  public final void execute() {
    GameSettings.showMessage( GameSettings.menuLabels[ 67 ], "You must be of legal age to continue.\n\nClick OK to open the Casino download page and play for real money.\nClick Back to return to the game.", false );
    GameScreen.currentScreen.setLeftKey( new SpriteItem( 2, pfrCommand ) );
  }
}
