package MyGame;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds data only: the coin count and distance shown at the top of the game screen.
 */
public final class HudState
{
    // The coin icon's grid on coins.png.
    public int frameCols;
    public int frameRows;
    public int[] frameSequence;
    public Sprite coinSprite;
    public Image leftPanel;
    public Image rightPanel;
    public int hudX;
    public int hudY;
    public int coinCount;
    public int distanceTimer;
    public int distanceInterval;
    public static int distance;
    public static int maxDistance;

    public HudState() {
        super();
        this.frameCols = 10;
        this.frameRows = 1;
        this.frameSequence = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
    }
}
