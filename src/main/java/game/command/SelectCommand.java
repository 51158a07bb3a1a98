package game.command;

import engine.command.Command;
import engine.ui.EditItem;

import game.menu.GameScreen;

public final class SelectCommand implements Command {

  public final void execute() {
    if ( GameScreen.currentScreen.items[ GameScreen.currentScreen.focus ].editable ) {
      final EditItem item = ( EditItem ) GameScreen.currentScreen.items[ GameScreen.currentScreen.focus ];
      if ( item.mode == 0 ) {
        GameScreen.currentScreen.moveTo( item.up );
      }
      else {
        item.confirm();
      }
    }
  }
}
