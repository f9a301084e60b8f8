package MyGame;

public final class ControlsScreen
{
    public ControlsScreen(final MenuCanvas menuCanvas) {
        super();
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
