package app.action;

/**
 * Something a menu item, a soft key or a button does when it is chosen.
 */
public interface Action {

    public void execute();
}
