/*
 * Opens a fixed web address through the URL opener when executed.
 */
package game.menu;

import app.action.Action;
import game.UrlOpener;

final class OpenWebsite implements Action {
		
	public final void execute() {
		UrlOpener.openUrl("http://games-portal.example");
	}
}
