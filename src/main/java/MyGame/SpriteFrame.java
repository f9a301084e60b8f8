/*
 * Plain holder for a sprite, its position, speed and frame counter. The constructor starts frame
 * at 1, with maxFrames set to 6.
 */
package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class SpriteFrame
{
    public int x;
    public int y;
    public int maxFrames;
    public int speed;
    public Sprite sprite;
    public MainMidlet game;
    public int frame;
    
    public SpriteFrame(final MainMidlet game) {
        super();
        this.maxFrames = 6;
        this.frame = 1;
        this.game = game;
    }
}
