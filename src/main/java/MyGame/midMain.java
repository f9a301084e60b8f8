/*
 * The MIDlet that owns the menu canvas, game screen, settings screen and sound, and switches
 * between them. startApp only creates the loader. constructorMainApp builds the screens, and
 * startMainApp shows screen 0 through Display, which routes each switch through the settings
 * screen with the target and transition stored on SettingsScreen. full records the displayable for
 * the current screen id and asks the loader to load it, and resumeMainApp shows that recorded
 * displayable.
 */
package MyGame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class midMain extends MIDlet implements unnamed.MidletListener {
    MenuCanvas mainCanvas;
    MainMidlet gameScreen;
    private SettingsScreen settingsScreen;
    public SoundManager sound;
    private unnamed.Assets adManager;
    private unnamed.Loader loader;
    private String appKey = "YOUR_APP_ID";
    private String secondKey = "YOUR_SECOND_APP_ID";
    private String facebookUrl = "http://social.example/page";
    private Displayable currentScreen;
    private int screenId = 0;

    public midMain() {
        appKey.length();
        secondKey.length();
    }

    public void startApp() {
        loader = new unnamed.Loader(this, secondKey);
    }

    public void pauseApp() {
    }

    public void destroyApp(final boolean unconditional) {
        mainCanvas = null;
        notifyDestroyed();
    }

    public void constructorMainApp() {
        adManager = new unnamed.Assets(this, appKey);
        mainCanvas = new MenuCanvas(this);
        // The MenuCanvas constructor sets Layout.screenHeight, so it has to run before the margin
        // (10% of the height, e.g. 32 for 320) and computeLayout are computed.
        Layout.margin = (int) (Layout.screenHeight * 0.1);
        Layout.computeLayout();
        gameScreen = new MainMidlet(this);
        sound = new SoundManager(this);
        settingsScreen = new SettingsScreen(this);
        new Navigator(mainCanvas, gameScreen, settingsScreen);
    }

    public void startMainApp() {
        Display(screenId, -1);
    }

    public void resumeMainApp() {
        loader.show(currentScreen);
    }

    public void Advertisement() {
        // Uses the ad manager when a banner image is loaded; otherwise it makes a platform request
        // and ignores any failure.
        if (unnamed.Assets.bannerImage != null) {
            adManager.showAd();
        }
        else {
            try {
                platformRequest(facebookUrl);
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Shows the settings screen on the way to the target screen. The target id and transition are
     * stored in SettingsScreen statics and progress is set to 10. The game screen is then reset,
     * and progress becomes a quarter of the width.
     */
    public void Display(final int screenId, final int transition) {
        this.screenId = screenId;
        Layout.transition = Layout.SCREEN_SETTINGS;
        SettingsScreen.nextTransition = transition;
        SettingsScreen.nextScreen = this.screenId;
        this.settingsScreen.progress = 10;
        Layout.tickRate = 50;
        Display.getDisplay(this.settingsScreen.midlet).setCurrent(this.settingsScreen);
        this.settingsScreen.midlet.gameScreen.reset();
        this.settingsScreen.progress = Layout.screenWidth / 4;
    }

    public void full() {
        if (Layout.sizeOk) {
            // A screen id that matches none of the three cases leaves currentScreen unchanged
            // before the loader is called.
            if (screenId == 0) {
                currentScreen = mainCanvas;
            }
            else if (screenId == Layout.SCREEN_GAME) {
                currentScreen = gameScreen;
            }
            else if (screenId == Layout.SCREEN_SETTINGS) {
                currentScreen = settingsScreen;
            }
            loader.loadScreen();
        }
    }

    public void exitApp() {
        loader.exit();
    }

	public void beginApp() {
    }
}
