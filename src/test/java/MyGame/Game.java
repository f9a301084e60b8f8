package MyGame;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the real MIDlet headless in MicroEmulator, once per JVM and again after EXIT, and drives
 * it through its canvases as a user would.
 */
final class Game
{
    /** The URLs that the game asked the emulator to open through platformRequest. */
    static final Vector requests = new Vector();
    /** The screens seen during the last start, and how long the splash stayed. */
    static final Vector startScreens = new Vector();
    static long splashMillis;
    private static midMain midlet;

    static {
        Message.addListener(new MessageListener() {
            public void showMessage(final int level, final String title, final String text, final Throwable thrown) {
                final String prefix = "handle the following URL: ";
                if (text != null && text.indexOf(prefix) >= 0) {
                    Game.requests.addElement(text.substring(text.indexOf(prefix) + prefix.length()));
                }
            }
        });
    }

    interface Condition
    {
        boolean holds();
    }

    static synchronized midMain midlet() {
        if (Game.midlet == null || Game.midlet.mainCanvas == null) {
            final Object old = Game.midlet;
            Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system", "--propertiesjad", "src/main/MANIFEST.MF", "MyGame.midMain" });
            Game.waitFor(new Condition() {
                public boolean holds() {
                    return MIDletBridge.getCurrentMIDlet() instanceof midMain && MIDletBridge.getCurrentMIDlet() != old;
                }
            });
            Game.midlet = (midMain) MIDletBridge.getCurrentMIDlet();
            Game.recordStart();
        }
        return Game.midlet;
    }

    private static void recordStart() {
        Game.startScreens.removeAllElements();
        long splashStart = 0;
        final long end = System.currentTimeMillis() + 15000;
        while (!"menu".equals(Game.startScreens.isEmpty() ? null : Game.startScreens.lastElement())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            final Displayable current = Display.getDisplay(Game.midlet).getCurrent();
            String seen = "none";
            if (current instanceof SettingsScreen) {
                seen = "loading";
            }
            else if (current == Game.midlet.mainCanvas && Layout.transition == 0) {
                seen = MenuCanvas.screen == -1 ? "splash" : "menu";
            }
            if (Game.startScreens.isEmpty() || !seen.equals(Game.startScreens.lastElement())) {
                Game.startScreens.addElement(seen);
                if (seen.equals("splash")) {
                    splashStart = System.currentTimeMillis();
                }
                else if (seen.equals("menu")) {
                    Game.splashMillis = System.currentTimeMillis() - splashStart;
                }
            }
            Game.pause(1);
        }
    }

    static void waitFor(final Condition condition) {
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(2);
            }
            catch (InterruptedException ex) {}
        }
    }

    static Displayable current() {
        return Display.getDisplay(Game.midlet()).getCurrent();
    }

    /** Opens the main menu as the right soft key does, with the first tile selected. */
    static MenuCanvas menu() {
        Game.midlet().Display(0, 0);
        return Game.waitForMenu();
    }

    static MenuCanvas waitForMenu() {
        final midMain m = Game.midlet();
        Game.waitFor(new Condition() {
            public boolean holds() {
                return Game.current() == m.mainCanvas && MenuCanvas.screen == 0 && Layout.transition == 0;
            }
        });
        return m.mainCanvas;
    }

    /** Waits until the game has asked the emulator to open its page. */
    static void waitForRequest() {
        Game.waitFor(new Condition() {
            public boolean holds() {
                return Game.requests.contains("http://social.example/page");
            }
        });
    }

    /** Presses DOWN n times and releases SELECT on the menu. */
    static MenuCanvas choose(final int n) {
        final MenuCanvas menu = Game.menu();
        for (int i = 0; i < n; ++i) {
            menu.keyPressed(-2);
        }
        menu.keyReleased(-5);
        return menu;
    }

    /**
     * Waits for the game that PLAY opened. Navigator is then parked (it ticks no canvas while
     * Layout.transition names none), so the test ticks the game itself, as Navigator would.
     */
    static MainMidlet game() {
        final midMain m = Game.midlet();
        Game.waitFor(new Condition() {
            public boolean holds() {
                return Game.current() == m.gameScreen && Layout.transition == Layout.SCREEN_GAME;
            }
        });
        Layout.transition = -1;
        Game.pause(2 * Layout.tickRate);
        return m.gameScreen;
    }

    /** Ticks the game n times; each tick repaints through the emulator, as in play. */
    static void tick(final int n) {
        for (int i = 0; i < n; ++i) {
            Game.midlet().gameScreen.tick();
        }
    }

    static void pause(final int millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException ex) {}
    }

    /** A fresh paint of the canvas. */
    static Image paint(final Canvas canvas) {
        final Image image = Image.createImage(Layout.screenWidth, Layout.screenHeight);
        if (canvas instanceof MenuCanvas) {
            ((MenuCanvas) canvas).paint(image.getGraphics());
        }
        else {
            ((MainMidlet) canvas).paint(image.getGraphics());
        }
        return image;
    }

    static int pixel(final Image image, final int x, final int y) {
        final int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static int pixel(final Canvas canvas, final int x, final int y) {
        return Game.pixel(Game.paint(canvas), x, y);
    }

    /** Whether any pixel in rows top..bottom has the colour. */
    static boolean hasColour(final Image image, final int colour, final int top, final int bottom) {
        final int[] rgb = new int[Layout.screenWidth * (bottom - top)];
        image.getRGB(rgb, 0, Layout.screenWidth, 0, top, Layout.screenWidth, bottom - top);
        for (int i = 0; i < rgb.length; ++i) {
            if ((rgb[i] & 0xffffff) == colour) {
                return true;
            }
        }
        return false;
    }

    static Object field(final Object owner, final String name) throws Exception {
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
