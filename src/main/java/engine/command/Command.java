package engine.command;

import app.action.Action;

/**
 * The command classes' name for an Action.
 */
public interface Command extends Action {
}
