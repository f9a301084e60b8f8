package MyGame;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Static screen metrics, shared fonts and images, and the switches every screen reads.
 */
public final class Layout
{
    public static int screenWidth;
    public static int screenHeight;
    public static boolean sizeOk = true;
    public static int margin;
    /**
     * Screen ids beside 0, the menu canvas. transition names the canvas Navigator ticks.
     */
    public static final int SCREEN_GAME = 1;
    public static final int SCREEN_SETTINGS = 2;
    public static int transition;
    public static int tickRate = 70;
    // The game's milliseconds per frame.
    public static final int frameRate = 50;
    public static boolean soundOn = true;
    public static Font font;
    public static Font menuFont;
    public static Font textFont;
    public static Font bigFont;
    public static int barColor = 0x0000ff;
    public static Image bottomBar;
    public static Image overlay;
    public static Image logo;
    public static Image fallbackAdImage;
    private static Random random = new Random();

    private Layout() {
        super();
    }

    public static void toggleSound() {
        Layout.soundOn = !Layout.soundOn;
    }

    /**
     * Needs screenWidth, screenHeight and margin. The bars are margin tall, so they fill the
     * strips that the menu and the game keep free at the top and bottom.
     */
    public static void computeLayout() {
        final int size = Math.min(Layout.screenWidth, Layout.screenHeight) < 240 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM;
        Layout.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, size);
        Layout.menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Layout.textFont = Layout.menuFont;
        Layout.bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        try {
            final Image bar = Image.createImage("/reusable/bar.png");
            Layout.bottomBar = Layout.scale(bar, Layout.screenWidth, Layout.margin);
            Layout.overlay = Layout.scale(Image.createImage("/reusable/fade.png"), Layout.screenWidth, Layout.screenHeight);
            Layout.logo = Layout.scale(Image.createImage("/page1/logo.png"), Layout.screenWidth / 2, Layout.margin);
            Layout.fallbackAdImage = Layout.scale(bar, Layout.screenWidth / 2, Layout.margin);
        }
        catch (IOException ioEx) {
            ioEx.printStackTrace();
        }
    }

    /**
     * Resamples to exactly width x height by nearest neighbour, keeping each pixel's alpha.
     */
    public static Image scale(final Image image, final int width, final int height) {
        final int srcWidth = image.getWidth();
        final int srcHeight = image.getHeight();
        final int[] src = new int[srcWidth * srcHeight];
        image.getRGB(src, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        final int[] dst = new int[width * height];
        for (int y = 0; y < height; ++y) {
            final int row = y * srcHeight / height * srcWidth;
            for (int x = 0; x < width; ++x) {
                dst[y * width + x] = src[row + x * srcWidth / width];
            }
        }
        return Image.createRGBImage(dst, width, height, true);
    }

    /**
     * A whole number from a to b, both included.
     */
    public static int randomBetween(final int a, final int b) {
        return a + Layout.random.nextInt(b - a + 1);
    }
}
