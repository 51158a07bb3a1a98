/*
 * Handles commands on the start-up error alert: an EXIT-type command closes the application and
 * any other command type is ignored.
 */
package game.menu;

import app.ui.GameDisplay;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ExitCommandListener implements CommandListener{
		
	public final void commandAction(Command cmd, Displayable disp) {
		if(cmd.getCommandType() == Command.EXIT){
			GameDisplay.exit();
		}
	}
}
