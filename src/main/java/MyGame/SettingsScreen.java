package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The loading screen every switch passes through. Once the bar fills the screen's width it loads
 * the images and opens nextScreen.
 */
public final class SettingsScreen extends Canvas
{
    public midMain midlet;
    public int progress;
    public static int nextScreen;
    public static int nextTransition;

    public SettingsScreen(final midMain midlet) {
        super();
        this.midlet = midlet;
        this.setFullScreenMode(true);
    }

    protected final void paint(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(Layout.barColor);
        graphics.fillRect(0, (Layout.screenHeight - Layout.margin) / 2, this.progress, Layout.margin);
    }

    public final void tick() {
        if (this.progress < Layout.screenWidth) {
            this.progress += Layout.screenWidth / 20;
        }
        else {
            // The menu canvas loads the game's images too.
            this.midlet.mainCanvas.loadImages();
            if (SettingsScreen.nextScreen == 0) {
                this.midlet.mainCanvas.setScreen(SettingsScreen.nextTransition);
            }
            else if (SettingsScreen.nextScreen == Layout.SCREEN_GAME) {
                this.midlet.gameScreen.startGame();
            }
        }
        this.repaint();
        this.serviceRepaints();
    }
}
