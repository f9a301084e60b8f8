/*
 * Draws and drives the front end: a timed intro, a tile menu, a controls page and an about page,
 * chosen by the static screen value that ControlsScreen also writes. loadImages must run before
 * setScreen, because setScreen and paint read the scaled tile images. After that, tick advances
 * the intro timer and the slide-in scrollX and repaints every frame. On the menu, key and pointer
 * releases pick a tile and run onMenuSelect; on the sub-pages they hand off to ControlsScreen or
 * InfoScreen. While Layout.sizeOk is false, input is ignored and paint shows a rotation prompt.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {
    public midMain midlet;
    /**
     * Index of the highlighted tile, from 0 to itemCount inclusive (seven values). moveSelection
     * wraps it, and onMenuSelect maps each value to an action.
     */
    private int selected = 0;
    /**
     * Number of tiles laid out. squareImages has one extra slot, index itemCount, which holds the
     * sound-off overlay.
     */
    private int itemCount = 6;
    /**
     * Horizontal centre of a sliding element. It is reset to just past the right edge by
     * setScreen, moveSelection and tile taps, moved left by tick, and used by pointerReleased for
     * a hit test.
     */
    private int scrollX;
    private int introTimer;
    private Image[] squareImages = new Image[itemCount + 1];
    private Image titleImage;
    private Image fadeImage;
    private Image largeFadeImage;
    /**
     * The current page. The static block starts it at -1, which tick treats as the intro.
     */
    public static int screen;
    public static int SCREEN_MENU = 0;
    private static int SCREEN_INFO = 1;
    private static int SCREEN_CONTROLS = 2;
    public static int SCREEN_SOUND = 3;
    private static int SCREEN_EXIT = 4;
    private InfoScreen infoScreen;
    private ControlsScreen controlsScreen;
    /**
     * Filled by setScreen. Only yPositions 0 to 2 are set, and tiles 2 and above all share the row
     * at yPositions[2].
     */
    private int[] xPositions = new int[itemCount];
    private int[] yPositions = new int[itemCount];
    private static String[] menuItems = new String[] { "PLAY", "CONTROLS", "SOUND", "ABOUT", "EXIT", "FACEBOOK", "MORE FUN" };

    static {
        MenuCanvas.screen = -1;
    }

    public MenuCanvas(final midMain midlet) {
        super();
        this.midlet = midlet;
        this.setFullScreenMode(true);
        // The size is read after setFullScreenMode, so the baseline is the full-screen area;
        // sizeChanged compares later sizes against it.
        Layout.screenWidth = this.getWidth();
        Layout.screenHeight = this.getHeight();
        this.infoScreen = new InfoScreen(this);
        this.controlsScreen = new ControlsScreen(this);
    }

    @Override
	protected final void sizeChanged(final int width, final int height) {
        // The layout is marked usable when either the new width or the new height matches the
        // baseline. paint, the input handlers and tick all check sizeOk.
        if (width == Layout.screenWidth || height == Layout.screenHeight) {
            Layout.sizeOk = true;
        }
        else {
            Layout.sizeOk = false;
        }
    }

    public final void loadImages() {
        try {
            int shorterSide;
            // Tiles are sized from the shorter side, so they fit in either orientation.
            if (Layout.screenHeight > Layout.screenWidth) {
                shorterSide = Layout.screenWidth;
            }
            else {
                shorterSide = Layout.screenHeight;
            }
            // itemCount / 2 is integer division. With a shorter side of 240, tile 0 is 240 / 3 = 80
            // px and the other tiles are 240 / 6 = 40 px.
            this.squareImages[0] = Layout.scale(Image.createImage("/page2/square0.png"), shorterSide / (this.itemCount / 2), shorterSide / (this.itemCount / 2));
            this.largeFadeImage = Layout.scale(Image.createImage("/reusable/fade.png"), shorterSide / (this.itemCount / 2), shorterSide / (this.itemCount / 2));
            // Tiles 1 to itemCount, including the overlay at index itemCount, all get the small
            // size: 240 / 6 = 40 px for a 240 px shorter side.
            for (int i = 1; i <= this.itemCount; ++i) {
                this.squareImages[i] = Layout.scale(Image.createImage("/page2/square" + i + ".png"), shorterSide / this.itemCount, shorterSide / this.itemCount);
            }
            this.fadeImage = Layout.scale(Image.createImage("/reusable/fade.png"), shorterSide / this.itemCount, shorterSide / this.itemCount);
            // The title is stretched to the full screen size, so its aspect ratio follows the
            // screen's.
            this.titleImage = Layout.scale(Image.createImage("/page1/game.png"), Layout.screenWidth, Layout.screenHeight);
            // The game screen's images load here too, so midlet.gameScreen must already exist when
            // this runs.
            this.midlet.gameScreen.loadImages();
        }
        catch (IOException ioEx) {
            ioEx.printStackTrace();
        }
    }

    /**
     * Resets the selection and the slide position, makes this canvas current, and lays out the
     * tiles from the loaded images and the bottom bar.
     */
    public final void setScreen(final int screen) {
        Layout.transition = 0;
        MenuCanvas.screen = screen;
        this.selected = 0;
        // The slide starts half a large tile past the right edge: 240 + 80 / 2 = 280 for a 240 px
        // screen with an 80 px tile 0.
        this.scrollX = Layout.screenWidth + this.squareImages[0].getWidth() / 2;
        Layout.tickRate = 70;
        Display.getDisplay(this.midlet).setCurrent(this);
        // Tiles 0 and 1 sit directly above the bottom bar, each at its own y because their heights
        // differ. The other tiles share one row whose top is at the bar's height.
        this.yPositions[0] = Layout.screenHeight - Layout.bottomBar.getHeight() - this.squareImages[0].getHeight();
        this.yPositions[1] = Layout.screenHeight - Layout.bottomBar.getHeight() - this.squareImages[1].getHeight();
        this.yPositions[2] = Layout.bottomBar.getHeight();
        // With a width of 240 and tile 0 at 80 px, the x values are: index 0 is 160, index 3 is
        // 40, index 5 is 200 and index 4 is 160. Index 5 is set before index 4 because index 4 is
        // derived from it.
        this.xPositions[0] = Layout.screenWidth - this.squareImages[0].getWidth();
        this.xPositions[1] = 0;
        this.xPositions[2] = 0;
        this.xPositions[3] = this.squareImages[0].getWidth() / 2;
        this.xPositions[5] = Layout.screenWidth - this.squareImages[0].getWidth() / 2;
        this.xPositions[4] = this.xPositions[5] - this.squareImages[0].getWidth() / 2;
    }

    @Override
	protected final void paint(final Graphics graphics) {
        // Every page is drawn only while the size matches the baseline; otherwise only the
        // rotation prompt is shown.
        if (Layout.sizeOk) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.drawImage(this.titleImage, Layout.screenWidth / 2, Layout.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            // Once the intro (-1) has ended, the overlay image is laid over the title on every
            // page.
            if (MenuCanvas.screen >= 0) {
                graphics.drawImage(Layout.overlay, Layout.screenWidth / 2, Layout.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (MenuCanvas.screen == MenuCanvas.SCREEN_MENU) {
                // A loaded banner takes the place of the bottom bar. At the last selection
                // (itemCount) the banner moves to mid-height and is drawn left-aligned.
                if (unnamed.Assets.bannerImage != null) {
                    if (this.selected != this.itemCount) {
                        graphics.drawImage(unnamed.Assets.bannerImage, this.squareImages[0].getWidth(), Layout.screenHeight - Layout.bottomBar.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    else {
                        graphics.drawImage(unnamed.Assets.bannerImage, this.squareImages[0].getWidth(), Layout.screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                    }
                }
                else if (this.selected != this.itemCount) {
                    graphics.drawImage(Layout.bottomBar, Layout.screenWidth / 2 - this.squareImages[0].getWidth(), Layout.screenHeight - Layout.bottomBar.getHeight(), 0);
                }
                else {
                    // At the last selection, the bar area is first filled with barColor and the
                    // bar image is drawn on top of it.
                    graphics.setColor(Layout.barColor);
                    graphics.fillRect(Layout.screenWidth / 2 - this.squareImages[0].getWidth(), Layout.screenHeight - Layout.bottomBar.getHeight(), Layout.bottomBar.getWidth(), Layout.bottomBar.getHeight());
                    graphics.drawImage(Layout.bottomBar, Layout.screenWidth / 2 - this.squareImages[0].getWidth(), Layout.screenHeight - Layout.bottomBar.getHeight(), 0);
                }
                graphics.setColor(16777215);
                // Tiles 0 and 1 are drawn at their own rows, and every later tile is drawn on the
                // shared row.
                for (int i = 0; i < this.xPositions.length; ++i) {
                    if (i <= 1) {
                        graphics.drawImage(this.squareImages[i], this.xPositions[i], this.yPositions[i], 0);
                    }
                    else {
                        graphics.drawImage(this.squareImages[i], this.xPositions[i], this.yPositions[2], 0);
                        // With sound off, the overlay at index itemCount covers the sound tile at
                        // xPositions[3]. With sound on and the sound tile selected, that tile's
                        // own image is redrawn there.
                        if (!Layout.soundOn) {
                            graphics.drawImage(this.squareImages[this.itemCount], this.xPositions[3], this.yPositions[2], 0);
                        }
                        else if (this.selected == 3 && Layout.soundOn) {
                            graphics.drawImage(this.squareImages[3], this.xPositions[3], this.yPositions[2], 0);
                        }
                    }
                    // Every unselected tile is dimmed, and tile 0 needs the larger fade
                    // image.
                    if (this.selected != i) {
                        if (i == 0) {
                            graphics.drawImage(this.largeFadeImage, this.xPositions[0], this.yPositions[0], 0);
                        }
                        if (i == 1) {
                            graphics.drawImage(this.fadeImage, this.xPositions[1], this.yPositions[1], 0);
                        }
                        if (i > 1) {
                            graphics.drawImage(this.fadeImage, this.xPositions[i], this.yPositions[2], 0);
                        }
                    }
                }
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_INFO) {
                final InfoScreen info = this.infoScreen;
                graphics.setColor(255, 255, 0);
                graphics.setFont(Layout.menuFont);
                final String name = info.menuCanvas.midlet.getAppProperty("MIDlet-Name");
                graphics.drawString(name, (Layout.screenWidth - Layout.textFont.stringWidth(name)) / 2, 0, 0);
                int y = Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                graphics.setFont(Layout.menuFont);
                final String version = "Version " + info.menuCanvas.midlet.getAppProperty("MIDlet-Version");
                graphics.drawString(version, (Layout.screenWidth - Layout.textFont.stringWidth(version)) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 0);
                graphics.setFont(Layout.menuFont);
                final String vendor = "By " + info.menuCanvas.midlet.getAppProperty("MIDlet-Vendor");
                graphics.drawString(vendor, (Layout.screenWidth - Layout.textFont.stringWidth(vendor)) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 0);
                graphics.setFont(Layout.menuFont);
                graphics.drawString("Support", (Layout.screenWidth - Layout.textFont.stringWidth("Support")) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                graphics.setFont(Layout.menuFont);
                graphics.drawString("support@studio.example", (Layout.screenWidth - Layout.textFont.stringWidth("support@studio.example")) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 0);
                graphics.setFont(Layout.menuFont);
                graphics.drawString("DISCLAIMER", (Layout.screenWidth - Layout.textFont.stringWidth("DISCLAIMER")) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                graphics.setFont(Layout.menuFont);
                graphics.drawString("This software is provided", (Layout.screenWidth - Layout.textFont.stringWidth("This software is provided")) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                graphics.setFont(Layout.menuFont);
                graphics.drawString("with no warranty of any kind.", (Layout.screenWidth - Layout.textFont.stringWidth("with no warranty of any kind.")) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                graphics.setFont(Layout.menuFont);
                graphics.drawString("We are not responsible for", (Layout.screenWidth - Layout.textFont.stringWidth("We are not responsible for")) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                graphics.setFont(Layout.menuFont);
                graphics.drawString("any damage caused.", (Layout.screenWidth - Layout.textFont.stringWidth("any damage caused.")) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                graphics.setFont(Layout.menuFont);
                graphics.drawString("For any query/copyright issue", (Layout.screenWidth - Layout.textFont.stringWidth("For any query/copyright issue")) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                graphics.setFont(Layout.menuFont);
                graphics.drawString("email support@studio.example", (Layout.screenWidth - Layout.textFont.stringWidth("email support@studio.example")) / 2, y, 0);
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_CONTROLS) {
                // Uses the same centring and line stepping as the about page, with a yellow
                // heading followed by white lines.
                graphics.setColor(255, 255, 0);
                graphics.setFont(Layout.menuFont);
                String line = "Controls";
                graphics.drawString(line, (Layout.screenWidth - Layout.textFont.stringWidth(line)) / 2, 0, 0);
                int y = Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                line = "A) For Touch Press On Arrow,";
                graphics.drawString(line, (Layout.screenWidth - Layout.textFont.stringWidth(line)) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                line = "Keys To Move The Car.";
                graphics.drawString(line, (Layout.screenWidth - Layout.textFont.stringWidth(line)) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                line = "B) For Keypad Press 2, 8 & OK,";
                graphics.drawString(line, (Layout.screenWidth - Layout.textFont.stringWidth(line)) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                line = "To Move The Car.";
                graphics.drawString(line, (Layout.screenWidth - Layout.textFont.stringWidth(line)) / 2, y, 0);
                y += Layout.textFont.getHeight();
                graphics.setColor(255, 255, 255);
                line = "C) Beware Of The Obstacles.";
                graphics.drawString(line, (Layout.screenWidth - Layout.textFont.stringWidth(line)) / 2, y, 0);
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_EXIT) {
                // The exit page draws nothing beyond the title and overlay.
                return;
            }
        }
        else {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(255, 255, 255);
            graphics.setFont(Layout.bigFont);
            // the device is held the wrong way, so width and height swap roles here
            graphics.drawString("PLEASE CHANGE ROTATION", (Layout.screenHeight - Layout.bigFont.stringWidth("PLEASE CHANGE ROTATION")) / 2, (Layout.screenWidth - Layout.bigFont.getHeight()) / 2, 0);
        }
    }

    @Override
	protected final void keyPressed(final int keyCode) {
        // Only the menu reacts to key presses. Key code -2 moves the selection forward and wraps
        // from itemCount to 0; key code -1 moves it back and wraps from 0 to itemCount.
        if (Layout.sizeOk && MenuCanvas.screen == MenuCanvas.SCREEN_MENU) {
            switch (keyCode) {
                case -2: {
                    this.moveSelection(this.itemCount, 0, 1);
                    break;
                }
                case -1: {
                    this.moveSelection(0, this.itemCount, -1);
                    break;
                }
            }
        }
    }

    @Override
	protected final void keyReleased(final int keyCode) {
        // On the menu, releasing key code -5 activates the selected tile. On the controls and
        // about pages, releasing any key hands off to that page's handler.
        if (Layout.sizeOk) {
            if (MenuCanvas.screen == MenuCanvas.SCREEN_MENU) {
                switch (keyCode) {
                    case -5: {
                        this.onMenuSelect();
                        break;
                    }
                }
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_CONTROLS) {
                this.controlsScreen.handleKey();
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_INFO) {
                this.infoScreen.handleKey();
            }
        }
    }

    /**
     * Maps the selection to an action: 0 starts the game screen through midlet.Display; 1 makes a
     * platform request and then calls full; 2 opens the controls page; 3 toggles sound; 4 exits; 5
     * calls full and opens the about page; 6 runs Advertisement.
     */
    private void onMenuSelect() {
        if (this.selected == 0) {
            this.midlet.Display(Layout.SCREEN_GAME, MainMidlet.transition);
        }
        else if (this.selected == 1) {
            try {
                this.midlet.platformRequest("http://social.example/page");
            }
            catch (Exception ex) {}
            this.midlet.full();
        }
        else if (this.selected == 2) {
            MenuCanvas.screen = MenuCanvas.SCREEN_CONTROLS;
        }
        else if (this.selected == 3) {
            Layout.toggleSound();
        }
        else if (this.selected == 4) {
            this.midlet.exitApp();
        }
        else if (this.selected == 5) {
            this.midlet.full();
            MenuCanvas.screen = MenuCanvas.SCREEN_INFO;
        }
        else if (this.selected == 6) {
            this.midlet.Advertisement();
        }
    }

    /**
     * Presses are ignored; all touch input is handled on release.
     */
    @Override
	protected final void pointerPressed(final int x, final int y) {
    }

    @Override
	protected final void pointerReleased(final int x, final int y) {
        if (Layout.sizeOk) {
            if (MenuCanvas.screen == MenuCanvas.SCREEN_MENU) {
                // The bounds are strict, so a tap exactly on a tile edge misses. Tiles 0 and 1 are
                // tested against their own rows and the rest against yPositions[2]. The first tile
                // hit wins and runs onMenuSelect.
                for (int i = 0; i < this.itemCount; ++i) {
                    if (i <= 1) {
                        if (x > this.xPositions[i] && x < this.xPositions[i] + this.squareImages[i].getWidth() && y > this.yPositions[i] && y < this.yPositions[i] + this.squareImages[i].getHeight()) {
                            this.selected = i;
                            this.onMenuSelect();
                            this.scrollX = Layout.screenWidth + this.squareImages[i].getWidth() / 2;
                            break;
                        }
                    }
                    else if (x > this.xPositions[i] && x < this.xPositions[i] + this.squareImages[i].getWidth() && y > this.yPositions[2] && y < this.yPositions[2] + this.squareImages[i].getHeight()) {
                        this.selected = i;
                        this.onMenuSelect();
                        this.scrollX = Layout.screenWidth + this.squareImages[i].getWidth() / 2;
                        break;
                    }
                }
                // After the tile loop, whether or not a tile matched, a tap within half a small
                // tile's width of scrollX also activates the current selection. The tap must fall
                // in a band that starts below twice the margin plus the logo height.
                if (x > this.scrollX - this.squareImages[1].getWidth() / 2 && x < this.scrollX + this.squareImages[1].getWidth() / 2 && y > Layout.margin * 2 + Layout.logo.getHeight() && y < Layout.margin * 2 + Layout.logo.getHeight() + this.squareImages[1].getHeight()) {
                    this.onMenuSelect();
                    return;
                }
                // A tap to the right of one small tile's width and inside the banner's height from
                // the bottom runs Advertisement. Without a banner, the bottom bar's height is used
                // instead.
                if (unnamed.Assets.bannerImage != null) {
                    if (x > this.squareImages[1].getWidth() && y > Layout.screenHeight - unnamed.Assets.bannerImage.getHeight()) {
                        this.midlet.Advertisement();
                        return;
                    }
                }
                else if (x > this.squareImages[1].getWidth() && y > Layout.screenHeight - Layout.bottomBar.getHeight()) {
                    this.midlet.Advertisement();
                }
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_INFO) {
                this.infoScreen.handlePointer();
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_CONTROLS) {
                this.controlsScreen.handlePointer();
            }
        }
    }

    /**
     * Drags are ignored.
     */
    @Override
	protected final void pointerDragged(final int x, final int y) {
    }

    /**
     * From boundary the selection wraps to wrapTo; otherwise it moves by step.
     */
    private void moveSelection(final int boundary, final int wrapTo, final int step) {
        if (this.selected == boundary) {
            this.selected = wrapTo;
        }
        else {
            this.selected += step;
        }
        // Every move restarts the slide-in from just past the right edge.
        this.scrollX = Layout.screenWidth + this.squareImages[0].getWidth() / 2;
    }

    public final void tick() {
        if (Layout.sizeOk) {
            if (MenuCanvas.screen == -1) {
                // At a tickRate of 70, 1000 / 70 = 14, so the intro lasts 14 ticks before the menu
                // is shown.
                final int introTicks = 1000 / Layout.tickRate;
                if (this.introTimer >= introTicks) {
                    MenuCanvas.screen = MenuCanvas.SCREEN_MENU;
                }
                else {
                    ++this.introTimer;
                }
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_MENU) {
                // scrollX moves left by 2% of the width each tick until it reaches the centre of
                // the space to the right of tile 0. With a 240 px width and an 80 px tile, the
                // target is 80 + 160 / 2 = 160 and the step is (int) 4.8 = 4, so moving from 280
                // takes 30 ticks.
                if (this.scrollX > this.squareImages[0].getWidth() + (Layout.screenWidth - this.squareImages[0].getWidth()) / 2) {
                    this.scrollX -= (int) (Layout.screenWidth * 0.02);
                }
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_INFO) {
                if (this.scrollX > this.squareImages[0].getWidth() + (Layout.screenWidth - this.squareImages[0].getWidth()) / 2) {
                    this.scrollX -= (int) (Layout.screenWidth * 0.02);
                }
            }
            else if (MenuCanvas.screen == MenuCanvas.SCREEN_CONTROLS && this.scrollX > this.squareImages[0].getWidth() + (Layout.screenWidth - this.squareImages[0].getWidth()) / 2) {
                this.scrollX -= (int) (Layout.screenWidth * 0.02);
            }
        }
        // The repaint happens on every tick, even while sizeOk is false, so the rotation prompt
        // keeps being drawn. serviceRepaints makes the paint finish before tick returns.
        this.repaint();
        this.serviceRepaints();
    }
}
