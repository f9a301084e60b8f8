/*
 * Sends the menu canvas back to its main menu by setting the shared static screen value, whether
 * input comes from a key or a pointer.
 */
package MyGame;

public final class ControlsScreen
{
    public ControlsScreen(final MenuCanvas menuCanvas) {
        super();
    }
    
    public final void handleKey() {
        MenuCanvas.screen = MenuCanvas.SCREEN_MENU;
    }
    
    public final void handlePointer() {
        MenuCanvas.screen = MenuCanvas.SCREEN_MENU;
    }
}
