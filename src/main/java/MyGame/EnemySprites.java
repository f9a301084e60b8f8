package MyGame;

import javax.microedition.lcdui.game.Sprite;

/**
 * One obstacle lane. type (0..2) picks which of the three sprites is live.
 */
public final class EnemySprites
{
    public MainMidlet midlet;
    public Sprite sprite1;
    public Sprite sprite2;
    public Sprite sprite3;
    public int type;
    public int x;
    public int y;

    public EnemySprites(final MainMidlet midlet) {
        super();
        this.midlet = midlet;
    }

    /**
     * Places a random type at x on the road. Type 2's sheet is half the screen tall, so it stands
     * on the whole road.
     */
    public final void respawn(final int x) {
        this.x = x;
        this.type = Layout.randomBetween(0, 2);
        this.y = Layout.screenHeight / 2;
        if (this.type != 2) {
            // sprite1 and sprite2 are loaded at the same size.
            this.y = Layout.randomBetween(Layout.screenHeight / 2, Layout.screenHeight - Layout.margin - this.sprite1.getHeight());
        }
    }
}
