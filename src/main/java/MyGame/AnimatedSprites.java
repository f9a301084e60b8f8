/*
 * Holds the state of one animated, lane-based sprite: position, lane and frame counters, speed,
 * and one sprite for each direction. The constructor sets 4 lanes, 8 frames, speed 4 and step 1,
 * plus two seven-entry sequences of lane and frame indices. toggleSprites alternates which of the
 * spriteOn and spriteOff sprites is visible.
 */
package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprites
{
    public MainMidlet game;
    public Sprite sprite;
    public int x;
    public int y;
    public int frameCount;
    public int lanes;
    public int[] laneSequence;
    public int[] frameSequence;
    public Sprite spriteOn;
    public int step;
    public Sprite spriteOff;
    public int frame;
    public static int level;
    public static boolean paused;
    public boolean showingFirst;
    public int dx;
    public int dy;
    public int laneX;
    public int distance;
    public int speed;
    public Sprite leftSprite;
    public Sprite rightSprite;
    public Sprite upSprite;
    public Sprite downSprite;
    public int lane;
    public boolean collided;
    
    public AnimatedSprites(final MainMidlet game) {
        super();
        this.lanes = 4;
        this.frameCount = 8;
        this.speed = 4;
        this.step = 1;
        this.laneSequence = new int[] { 0, 0, 1, 1, 2, 2, 3 };
        this.frameSequence = new int[] { 0, 1, 2, 3, 2, 1, 0 };
        this.game = game;
    }
    
    /**
     * Each call shows one sprite and hides the other, then flips showingFirst. When showingFirst
     * is true, spriteOn becomes the visible one.
     */
    public final void toggleSprites() {
        if (this.showingFirst) {
            this.spriteOn.setVisible(true);
            this.spriteOff.setVisible(false);
            this.showingFirst = false;
        }
        else {
            this.spriteOn.setVisible(false);
            this.spriteOff.setVisible(true);
            this.showingFirst = true;
        }
    }
}
