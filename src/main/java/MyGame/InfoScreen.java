/*
 * Both handlers ignore what was pressed or touched and return to the main menu by setting the
 * shared MenuCanvas.screen to SCREEN_MENU.
 */
package MyGame;

public final class InfoScreen
{
    public MenuCanvas menuCanvas;

    public InfoScreen(final MenuCanvas menuCanvas) {
        super();
        this.menuCanvas = menuCanvas;
    }

    public final void handleKey() {
        MenuCanvas.screen = MenuCanvas.SCREEN_MENU;
    }

    public final void handlePointer() {
        MenuCanvas.screen = MenuCanvas.SCREEN_MENU;
    }
}
