package MyGame;

import javax.microedition.lcdui.game.Sprite;

/**
 * Holds data only: the cloud, the scenery tiles and the road tiles, which share one index.
 */
public final class BackgroundLayers
{
    public Sprite cloud;
    public int layerCount;
    public Sprite[] layers;
    public Sprite road;
    public int[] layerX;
    public int[] roadX;
    public int cloudX;
    public int cloudY;
    public int cloudPhase;
    public int sceneTimer;
    public int roadY;

    public BackgroundLayers(final MainMidlet mainMidlet) {
        super();
        this.layerCount = 3;
        this.layers = new Sprite[this.layerCount];
        this.layerX = new int[this.layerCount];
        this.roadX = new int[this.layerCount];
    }
}
