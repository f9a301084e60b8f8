package MyGame;

import javax.microedition.lcdui.game.Sprite;

/**
 * Holds data only: the dust that slides in behind the car.
 */
public final class DustEffect
{
    public MainMidlet midlet;
    public Sprite dustSprite;
    public int frameCols;
    public int frameRows;
    public int x;
    public int y;
    public int speed;

    public DustEffect(final MainMidlet midlet) {
        super();
        this.frameCols = 4;
        this.frameRows = 1;
        this.midlet = midlet;
    }
}
