/*
 * MIDlet lifecycle and frame loop for the game. The first startApp reads application attributes
 * into GameSettings, loads resources, installs the loading screen as screen 0, picks a buffering
 * mode and calls run, which sleeps out the frame delay, repaints and reschedules itself through
 * callSerially. destroyApp queues a logout request and stops the request queue. The static helpers
 * rewrite a record store and load images with garbage-collection pauses on low-memory devices.
 */
package game.org;

import app.ui.BaseCanvas;
import app.ui.Draw;
import app.ui.GameDisplay;
import app.network.HttpRequestQueue;
import game.menu.LoadingScreen;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SP_MIDlet extends MIDlet implements Runnable {

    public static boolean appStarted = false;

    private static long lastRunTime = 0;

    private static Runtime runtime;

    public SP_MIDlet() {
        appStarted = false;
        lastRunTime = 0;
        new HttpRequestQueue();
    }

    public void startApp() {
        // Only the first call initialises; later calls, such as resuming after a pause, just set
        // Draw.dirty.
        if (!appStarted) {
            HttpRequestQueue.paused = false;
            GameDisplay.canvas = new GameDisplay(this);
            GameDisplay.screens = new BaseCanvas[5];
            GameDisplay.screenIndex = 0;

            GameSettings.serverUrl = GameDisplay.getAttribute("Server-URL", null);
            GameSettings.loginId = GameDisplay.getAttribute("LI", null);
            GameSettings.guid = GameDisplay.getAttribute("GUID", null);

            // A missing KeyReleased attribute defaults to "0", which turns key-release mode on.
            if (GameDisplay.getAttribute("KeyReleased", "0").equals("0")) {
                GameDisplay.keyReleaseMode = true;
            }

            GameDisplay.getAttribute("bTag", "");

            GameSettings.imageUrl = GameDisplay.getAttribute("ImageUrl", "NA");
            if (!GameSettings.imageUrl.equals("NA")) {
                GameSettings.hasImageUrl = true;
            }

            GameSettings.wapSite = GameDisplay.getAttribute("OTAWapSite", "NA");

            GameSettings.loadResources();

            GameDisplay.screens[0] = new LoadingScreen();

            // EnableDoubleBuffer set to "1" forces doubleBuffered to false, so the block below
            // allocates an off-screen image of Draw.width by Draw.height and points Draw.graphics
            // at it; otherwise the canvas decides.
            if (GameDisplay.getAttribute("EnableDoubleBuffer", "0").equals("1")) {
                GameDisplay.doubleBuffered = false;
            } else {
                GameDisplay.doubleBuffered = GameDisplay.canvas.isDoubleBuffered();
            }

            if (!GameDisplay.doubleBuffered) {
                Draw.buffer = Image.createImage(Draw.width, Draw.height);
                Draw.graphics = Draw.buffer.getGraphics();
            }

            GameDisplay.getAttribute("IsReqLengthLimit", "0");

            GameDisplay.display.setCurrent(GameDisplay.canvas);
            GameDisplay.showScreen(0);
            GameDisplay.setFrameDelay(30);

            run();

            appStarted = true;

        } else {
            Draw.dirty = true;
        }

    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        try {
            // The logout URL joins the server URL, page name, login id and guid with ~ separators;
            // any exception here is swallowed.
            String url = GameSettings.serverUrl + "pubfruity" + ".aspx?" + "spin6~" + GameSettings.loginId + "~" + GameSettings.guid + "~logout" + "~";
            HttpRequestQueue.instance.enqueue(url, null);
            HttpRequestQueue.instance.stop();
        } catch (Exception exc) {
        }

    }

    public void run() {
        // A negative frame delay ends the loop, because run then returns without rescheduling
        // itself.
        if (GameDisplay.frameDelay < 0) {
            return;
        }

        // Delay is the unused part of the frame: with frameDelay 30 and the last run 10 ms ago it
        // is 20. An overdue frame on screen 0 still waits 100 ms; other overdue frames sleep 1 ms.
        long delay = lastRunTime + GameDisplay.frameDelay - System.currentTimeMillis();
        if (GameDisplay.screenIndex == 0 && delay <= 0) {
            delay = 100;
        }
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (Exception exc) {
            }
        } else {
            try {
                Thread.sleep(1);
            } catch (Exception exc) {
            }
        }

        lastRunTime = System.currentTimeMillis();
        GameDisplay.canvas.repaint();
        GameDisplay.display.callSerially(this);
    }

    /**
     * Deletes any existing store first so it ends up holding just this one record; on failure it
     * closes and deletes the store again and returns false.
     */
    public static final boolean saveRecordStore(String recName, byte[] data) {
        RecordStore rec = null;
        boolean success = true;

        try {
            RecordStore.deleteRecordStore(recName);
        } catch (RecordStoreException rse) {
        }

        try {
            rec = RecordStore.openRecordStore(recName, true);
            rec.addRecord(data, 0, data.length);
            rec.closeRecordStore();
        } catch (Exception exc) {
            success = false;
        }

        if (!success) {
            if (rec != null) {
                try {
                    rec.closeRecordStore();
                } catch (Exception exc) {
                }
            }

            try {
                RecordStore.deleteRecordStore(recName);
            } catch (RecordStoreException rse) {
            }
        }

        return success;
    }

    /**
     * In low-memory mode, runs up to three garbage-collection passes 100 ms apart, sleeping
     * another second after each pass that leaves under 40000 bytes free; the image is loaded
     * either way.
     */
    public static Image loadImage(String resource) {

        if (GameSettings.lowMemory) {
            if (runtime == null) {
                runtime = Runtime.getRuntime();
            }

            for (int i = 0; i < 3; i++) {
                System.gc();

                try {
                    Thread.sleep(100);
                } catch (InterruptedException exc) {
                }

                if (runtime.freeMemory() < 40000) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException exc) {
                    }
                } else {
                    break;
                }
            }

        }

        return GameDisplay.loadResource(resource);
    }
}
