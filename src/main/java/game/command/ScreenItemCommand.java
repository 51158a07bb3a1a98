/*
 * Confirms a choice on a menu. It marks the menu confirmed, copies the value of the focused item
 * into the target label, then runs the menu's right soft key action. The focused item must be a
 * LabelItem and the right soft key must be set.
 */
package game.command;

import engine.command.Command;
import app.ui.LabelItem;
import app.ui.Menu;

public final class ScreenItemCommand implements Command {
  private Menu screen;
  private LabelItem item;

  public ScreenItemCommand( Menu menu, LabelItem target ) {
    screen = menu;
    item = target;
  }

  public final void execute() {
    screen.setConfirmed( true );
    item.value = ( ( LabelItem ) screen.items[ screen.focus ] ).value;
    screen.rightSoftKey.action.execute();
  }
}
