package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class CoinSprites
{
    public MainMidlet midlet;
    public Sprite coinSprite;
    public Sprite sparkleSprite;
    public int x;
    public int y;
    public boolean sparkling;
    public int sparkleX;
    public int sparkleY;

    public CoinSprites(final MainMidlet midlet) {
        super();
        this.midlet = midlet;
    }

    /**
     * Places the coin at x, somewhere on the road above the bottom margin, and shows it again.
     */
    public final void respawn(final int x) {
        this.x = x;
        this.y = Layout.randomBetween(Layout.screenHeight / 2, Layout.screenHeight - Layout.margin - this.coinSprite.getHeight());
        this.coinSprite.setVisible(true);
    }
}
