/*
 * Returns to the home menu, then empties Menu.history so back navigation starts fresh.
 * changeScreen never pushes onto the history when the target is home.
 */
package game.menu;

import engine.command.Command;
import app.ui.Menu;

import game.command.ScreenChangeCommand;

final class HomeCommand implements Command {

  /**
   * Creates a home command instance.
   */
  HomeCommand() {

  }

  public final void execute() {
    ScreenChangeCommand.changeScreen( GameScreen.homeScreen );
    Menu.history.removeAllElements();
  }

}
