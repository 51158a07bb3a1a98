package app.ui;

/**
 * One screen of the game, painted and fed keys by GameDisplay.
 */
public abstract class BaseCanvas {

    public abstract void render();

    public void onShow() {
    }

    public void keyPressed(int key) {
    }

    public void keyReleased(int key) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }
}
