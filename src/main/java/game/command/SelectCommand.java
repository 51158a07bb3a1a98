/*
 * Acts as a backspace for the focused editable field. With the cursor past the start it deletes a
 * character; at position 0 it moves focus along the item's upSign link. A non-editable focus does
 * nothing, and GameScreen runs this command for pound.
 */
package game.command;

import engine.command.Command;
import app.ui.MultiTapField;

import game.menu.GameScreen;

public final class SelectCommand implements Command {

  public final void execute() {
    if ( GameScreen.currentScreen.items[ GameScreen.currentScreen.focus ].editable ) {
      final MultiTapField item = ( MultiTapField ) GameScreen.currentScreen.items[ GameScreen.currentScreen.focus ];
      if ( item.cursorPos == 0 ) {
        GameScreen.currentScreen.moveFocus( item.upSign );
      }
      else {
        item.deleteChar();
      }
    }
  }
}
