package MyGame;

import javax.microedition.lcdui.game.Sprite;

/**
 * The car, its signal countdown and its buttons. jumpState is 0 at rest, 1 moving up, 2 moving
 * down and 3 jumping.
 */
public final class PlayerSprites
{
    public MainMidlet midlet;
    public Sprite signal;
    public Sprite playerSprite;
    public Sprite jumpSprite;
    public Sprite deathSprite;
    public Sprite leftButton;
    public Sprite rightButton;
    public Sprite jumpButton;
    // The signal sheet's grid; the intro ends on its last cell.
    public int signalCols;
    public int signalRows;
    // The grid of the player, jump and death sheets. MicroEmulator's pixel-level collidesWith
    // finds a frame's cell right only in a square grid.
    public int playerCols;
    public int playerRows;
    public int signalX;
    public int signalY;
    public int playerX;
    public int playerY;
    public int groundY;
    public static boolean introDone;
    public boolean active;
    public boolean collided;
    public int jumpState;
    public int jumpProgress;
    public int jumpLength;
    public int[] frameSequence;
    public int frameIndex;
    /**
     * The run ends on index 3 of this sequence.
     */
    public int[] deathSequence;

    public PlayerSprites(final MainMidlet midlet) {
        super();
        this.signalCols = 4;
        this.signalRows = 1;
        this.playerCols = 2;
        this.playerRows = 2;
        this.frameSequence = new int[] { 0, 1, 2, 3, 0 };
        this.deathSequence = new int[] { 0, 1, 2, 3 };
        this.midlet = midlet;
    }

    /**
     * Back to the first jump frame. jumpState is left to the callers.
     */
    public final void reset() {
        this.frameIndex = 0;
    }
}
