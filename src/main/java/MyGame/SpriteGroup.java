/*
 * Holds three sprites, with parallel arrays for each sprite's y position and frame, plus a bonus
 * sprite, timer and frame index. The constructor sizes all three arrays from spriteCount.
 */
package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class SpriteGroup
{
    public int x;
    public int y;
    public int spriteCount;
    public Sprite sprite;
    public Sprite[] sprites;
    public int[] spriteYs;
    public int[] spriteFrames;
    public int speed;
    public Sprite bonusSprite;
    public int timer;
    public int frameIndex;
    
    public SpriteGroup(final MainMidlet mainMidlet) {
        super();
        this.spriteCount = 3;
        this.sprites = new Sprite[this.spriteCount];
        this.spriteYs = new int[this.spriteCount];
        this.spriteFrames = new int[this.spriteCount];
    }
}
