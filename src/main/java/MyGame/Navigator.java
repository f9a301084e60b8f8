package MyGame;

/**
 * Drives the screens from its own thread: each pass sleeps Layout.tickRate ms, then ticks the
 * canvas that Layout.transition names.
 */
public final class Navigator implements Runnable
{
    private MenuCanvas menuCanvas;
    private MainMidlet gameScreen;
    private SettingsScreen settingsScreen;

    public Navigator(final MenuCanvas menuCanvas, final MainMidlet gameScreen, final SettingsScreen settingsScreen) {
        super();
        this.menuCanvas = menuCanvas;
        this.gameScreen = gameScreen;
        this.settingsScreen = settingsScreen;
        new Thread(this).start();
    }

    public final void run() {
        // Sleeps first, so startMainApp has named the loading screen before the first tick.
        // destroyApp clears the MIDlet's mainCanvas, which ends the thread.
        while (true) {
            try {
                Thread.sleep(Layout.tickRate);
            }
            catch (InterruptedException ex) {}
            if (this.menuCanvas.midlet.mainCanvas == null) {
                return;
            }
            if (Layout.transition == 0) {
                this.menuCanvas.tick();
            }
            else if (Layout.transition == Layout.SCREEN_GAME) {
                this.gameScreen.tick();
            }
            else if (Layout.transition == Layout.SCREEN_SETTINGS) {
                this.settingsScreen.tick();
            }
        }
    }
}
