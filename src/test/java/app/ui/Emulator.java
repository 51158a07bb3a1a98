package app.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import game.menu.GameScreen;

/**
 * Starts SP_MIDlet in MicroEmulator, in this JVM, with the game's JAD (its Server-URL pointed
 * at the given port on this machine), and presses its keys on the emulator's event thread.
 */
public final class Emulator {

    public static void start(int serverPort) throws Exception {
        File jad = File.createTempFile("slotmachine", ".jad");
        jad.deleteOnExit();
        InputStream in = Emulator.class.getResourceAsStream("/slotmachine.jad");
        byte[] data = new byte[in.available()];
        in.read(data);
        in.close();
        OutputStream out = new FileOutputStream(jad);
        out.write(new String(data, "UTF-8").replaceAll("127.0.0.1:\\d+", "127.0.0.1:" + serverPort).getBytes("UTF-8"));
        out.close();
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.append(text).append('\n');
            }
        });
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "320", "240",
                "game.org.SP_MIDlet", "--propertiesjad", jad.getPath() });
        if (!waitFor(new Condition() {
            public boolean holds() {
                return GameDisplay.screenIndex == 1 && GameScreen.currentScreen == GameScreen.homeScreen;
            }
        }, 20000)) {
            throw new IllegalStateException("the home menu was not reached");
        }
    }

    /** Starts the stand-in game server on a free port of this machine; stop() ends it. */
    public static int startServer() throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        server = new ProcessBuilder("java", "stubs/GameServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream())).readLine();
        final java.io.BufferedReader log = new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream()));
        new Thread() {
            public void run() {
                try {
                    for (String line; (line = log.readLine()) != null;) {
                        serverLog.append(line).append('\n');
                    }
                } catch (java.io.IOException exc) {
                }
            }
        }.start();
        return port;
    }

    private static Process server;

    /** What the stand-in server was asked and answered, a line a request. */
    public static final StringBuffer serverLog = new StringBuffer();

    /** The last reply of the server to a request that ends with the given text. */
    public static String lastReply(String request) {
        String log = serverLog.toString();
        int at = log.lastIndexOf(request + " -> ");
        return log.substring(at + request.length() + 4, log.indexOf('\n', at));
    }

    /** The messages of the emulator, such as the URLs the MIDlet asks the device to open. */
    public static final StringBuffer messages = new StringBuffer();

    /** Tells whether the MIDlet has ended. */
    public static boolean hasLeft() {
        return !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof game.org.SP_MIDlet);
    }

    public static void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    public interface Condition {
        boolean holds();
    }

    public static boolean waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.holds();
    }

    /** Runs on the emulator's event thread and waits for it. */
    public static void run(final Runnable task) throws InterruptedException {
        final Object done = new Object();
        final boolean[] finished = { false };
        GameDisplay.display.callSerially(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (done) {
                        finished[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            while (!finished[0]) {
                done.wait(5000);
            }
        }
    }

    /** Presses and releases a key: a game action of Canvas, or a key code (digits, soft keys). */
    public static void press(int key) throws InterruptedException {
        pressIf(null, key);
    }

    /**
     * Presses a key where the condition holds on the event thread, in the same turn of it, so
     * that the game can't leave that state in between; tells whether it pressed.
     */
    public static boolean pressIf(final Condition condition, final int key) throws InterruptedException {
        final boolean[] pressed = { false };
        run(new Runnable() {
            public void run() {
                if (condition != null && !condition.holds()) {
                    return;
                }
                pressed[0] = true;
                int code = key;
                if (key == Canvas.UP || key == Canvas.DOWN || key == Canvas.LEFT || key == Canvas.RIGHT || key == Canvas.FIRE) {
                    code = GameDisplay.canvas.getKeyCode(key);
                }
                GameDisplay.canvas.keyPressed(code);
                GameDisplay.canvas.keyReleased(code);
            }
        });
        return pressed[0];
    }

    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    /** Taps a screen point. */
    public static void tap(final int x, final int y) throws InterruptedException {
        run(new Runnable() {
            public void run() {
                GameDisplay.canvas.pointerPressed(x, y);
                GameDisplay.canvas.pointerReleased(x, y);
            }
        });
    }

    /** Lets the game paint a few frames. */
    public static void frames() throws InterruptedException {
        Thread.sleep(300);
    }
}
