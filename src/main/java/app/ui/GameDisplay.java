/*
 * Routes the MIDP Canvas callbacks to the current screen, screens[screenIndex]. paint calls its
 * render, and key and pointer events go to its handlers, with keys first mapped to the game's
 * codes. The static fields hold what every screen shares: the display, the MIDlet, the screen list
 * and the device flags. Any index given to showScreen must already have its screen in screens,
 * since paint and each event use that screen directly.
 */
package app.ui;

import game.org.SP_MIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one Canvas of the game. It paints the current screen of screens[] and hands it the keys,
 * as the game's key codes: 1 to 8 the directions and fire as Canvas game actions, 3 and 4 the
 * left and right soft keys, and the digits, '*' and '#' as their characters.
 */
public final class GameDisplay extends Canvas {

    public static GameDisplay canvas;
    public static Display display;
    public static SP_MIDlet midlet;

    public static BaseCanvas[] screens;
    public static int screenIndex;
    public static boolean screenReady = false;
    public static boolean changing = false;

    public static int frameDelay = 30;
    public static boolean doubleBuffered = true;
    public static boolean keyReleaseMode = false;
    public static int[] palette;

    public static boolean smallScreen = false;
    public static boolean hasPointer = false;
    public static boolean touchMode = false;
    public static boolean keypadHidden = false;
    public static boolean softKeysOn = false;
    public static boolean qwertyKeypad = false;
    public static boolean hideInputIcons = false;
    public static boolean useMdsConnection = false;
    public static MultiTapField inputField = null;
    public static int heldKey = -255;
    public static String[] specialKeyNames = { "soft1", "soft2" };

    public GameDisplay(SP_MIDlet owner) {
        midlet = owner;
        display = Display.getDisplay(owner);
        setFullScreenMode(true);
        hasPointer = hasPointerEvents();
    }

    public static String getAttribute(String name, String defaultValue) {
        String value = midlet.getAppProperty(name);
        // An absent attribute yields defaultValue, while a present one is trimmed, so a value of
        // only spaces becomes empty rather than the default.
        return value == null ? defaultValue : value.trim();
    }

    public static Image loadResource(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception exc) {
            // Any load failure becomes null, so callers must check the result before drawing it.
            return null;
        }
    }

    public static void showScreen(int index) {
        // changing is true only while the new screen's onShow runs, and dirty forces a full
        // repaint afterwards.
        changing = true;
        screenIndex = index;
        screens[index].onShow();
        Draw.dirty = true;
        changing = false;
        screenReady = true;
    }

    public static void setFrameDelay(int delay) {
        frameDelay = delay;
    }

    public static void setDisplayMode(int mode) {
        canvas.setFullScreenMode(mode == 1);
    }

    /**
     * Leaves the game: logs out and ends the MIDlet.
     */
    public static void exit() {
        // destroyApp must come first, because after notifyDestroyed the platform does not call
        // destroyApp and its cleanup would be skipped.
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    /**
     * Draws the band at the bottom of the screen, a line of each palette colour.
     */
    public static void drawBand() {
        Graphics g = Draw.graphics;
        // Translation and clip are reset because the screen may have left them shifted or
        // narrowed. With four palette colours, the lines fill rows height-4 to height-1, with the
        // last colour at the bottom.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Draw.width, Draw.height);
        for (int i = 0; i < palette.length; i++) {
            g.setColor(palette[i]);
            g.drawLine(0, Draw.height - palette.length + i, Draw.width, Draw.height - palette.length + i);
        }
    }

    public static int[] saveClip() {
        Graphics g = Draw.graphics;
        return new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
    }

    public static void restoreClip(int[] clip) {
        Draw.graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    protected void paint(Graphics g) {
        if (doubleBuffered) {
            // When doubleBuffered is true, screens draw straight onto the canvas Graphics.
            // Otherwise they draw through the Graphics already in Draw.graphics, and Draw.buffer
            // is copied onto the canvas afterwards.
            Draw.graphics = g;
        }
        // Undoes any translation left from earlier drawing, so render starts at the origin.
        Draw.graphics.translate(-Draw.graphics.getTranslateX(), -Draw.graphics.getTranslateY());
        screens[screenIndex].render();
        if (!doubleBuffered) {
            g.drawImage(Draw.buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        Draw.dirty = false;
    }

    private int gameKey(int keyCode) {
        if ((keyCode >= '0' && keyCode <= '9') || keyCode == '*' || keyCode == '#') {
            return keyCode;
        }
        // -6 and -7 become 3 and 4, values that no Canvas game action uses, so the soft keys never
        // collide with directions or fire. A key with no game action gives 0.
        if (keyCode == -6) {
            return 3;
        }
        if (keyCode == -7) {
            return 4;
        }
        return getGameAction(keyCode);
    }

    protected void keyPressed(int keyCode) {
        screens[screenIndex].keyPressed(gameKey(keyCode));
    }

    protected void keyReleased(int keyCode) {
        screens[screenIndex].keyReleased(gameKey(keyCode));
    }

    protected void pointerPressed(int x, int y) {
        screens[screenIndex].pointerPressed(x, y);
    }

    protected void pointerReleased(int x, int y) {
        screens[screenIndex].pointerReleased(x, y);
    }

    protected void pointerDragged(int x, int y) {
        screens[screenIndex].pointerDragged(x, y);
    }
}
