package MyGame;

public final class InfoScreen
{
    public MenuCanvas menuCanvas;

    public InfoScreen(final MenuCanvas menuCanvas) {
        super();
        this.menuCanvas = menuCanvas;
    }

    /**
     * Any key release or touch here returns to the main menu.
     */
    public final void handleKey() {
        MenuCanvas.screen = 0;
    }

    public final void handlePointer() {
        MenuCanvas.screen = 0;
    }
}
