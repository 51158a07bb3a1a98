/*
 * Opens one of the three payout menus from the paytables list, building them on first use; the
 * current screen's focused row picks which.
 */
package game.org;

import app.action.Action;
import game.command.ScreenChangeCommand;
import game.menu.GameScreen;

final 
class PanelSwitchAction implements Action {

    public final void execute ()
    {
        if (GameConfig.payoutPanel == null) GameConfig.buildPayoutPanels();

        // Focus 0 is the title row; it and any other unmatched index open nothing.
        switch (GameScreen.currentScreen.focus)
        {
            case 1:
                ScreenChangeCommand.changeScreen (GameConfig.payoutPanel);
                break;

            case 2:
                ScreenChangeCommand.changeScreen (GameConfig.drinksTrailPanel);
                break;

            case 3:
                ScreenChangeCommand.changeScreen (GameConfig.contestPayoutPanel);
        }
    }
}
