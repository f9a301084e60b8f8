package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas. PlayScreen does the work; this canvas starts a run, hands it the events and
 * ticks, and leaves when PlayScreen has set currentScreen to menuScreen or splashScreen.
 */
public final class MainMidlet extends Canvas
{
    public midMain game;
    public PlayScreen playScreen;
    public static boolean running;
    /**
     * Sub-screen ids. The run plays while currentScreen is transition.
     */
    public static int currentScreen;
    public static int transition = 1;
    public static int menuScreen = 2;
    public static int splashScreen = 3;

    public MainMidlet(final midMain game) {
        super();
        this.game = game;
        this.setFullScreenMode(true);
        this.playScreen = new PlayScreen(this);
    }

    public final void loadImages() {
        this.playScreen.loadImages();
    }

    /**
     * Runs before every switch, while the game's images may not be loaded.
     */
    public final void reset() {
        this.playScreen.resetCoins();
        this.playScreen.unloadImages();
    }

    /**
     * Called by the loading screen once the images are loaded.
     */
    public final void startGame() {
        MainMidlet.currentScreen = SettingsScreen.nextTransition;
        MainMidlet.running = true;
        this.playScreen.resetGame();
        Layout.transition = Layout.SCREEN_GAME;
        Layout.tickRate = Layout.frameRate;
        Display.getDisplay(this.game).setCurrent(this);
    }

    public final void tick() {
        if (MainMidlet.currentScreen == MainMidlet.transition) {
            this.playScreen.update();
            this.repaint();
            this.serviceRepaints();
        }
        else if (MainMidlet.currentScreen == MainMidlet.menuScreen) {
            this.game.Display(0, MenuCanvas.SCREEN_MENU);
        }
        else if (MainMidlet.currentScreen == MainMidlet.splashScreen) {
            this.game.Display(0, -1);
        }
    }

    protected final void paint(final Graphics graphics) {
        this.playScreen.paint(graphics);
    }

    protected final void keyPressed(final int keyCode) {
        this.playScreen.keyPressed(keyCode);
    }

    protected final void keyReleased(final int keyCode) {
        this.playScreen.keyReleased(keyCode);
    }

    protected final void pointerPressed(final int x, final int y) {
        this.playScreen.pointerPressed(x, y);
    }

    protected final void pointerReleased(final int x, final int y) {
        this.playScreen.pointerReleased(x, y);
    }

    protected final void pointerDragged(final int x, final int y) {
        this.playScreen.pointerDragged(x, y);
    }
}
