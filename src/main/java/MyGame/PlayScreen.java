/*
 * Runs one side-scrolling play session on a MIDP canvas: loadImages scales every sheet to the
 * shorter screen side and builds the sprites held by the background, player, lane coin, lane
 * enemy, HUD and dust objects, and resetGame then places them and reads the saved high score.
 * update advances the animations, moves the world left once the signal intro has finished, steps
 * the player through the up, down and jump states, and ends the run after the death animation;
 * paintWorld draws the scene and also tests enemy hits and coin pickups. The key and pointer
 * handlers only set jumpState, cycle touchZone, switch the static state from idle to play, or
 * leave for the menu or an ad. touchZone also sets soundOff, which gates all of update. The
 * constructor, loadImages and resetGame must run in that order before paint or update.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Assets;

/**
 * Main game screen, manages world, player, enemies, coins, audio, ads
 * Handles updates, rendering, input, and game state
 */

public final class PlayScreen
{
    // Main game reference
    private MainMidlet midlet;

    // Frames waited after game over
    private int exitTimer;
    
    // Core images
    private Image pauseImage;
    /**
     * Both images are drawn only by paintWorld: helpImage covers the screen while state is idle,
     * and pauseImage sits at the lower left. pointerDragged also reads pauseImage's size, so it
     * must be loaded before any drag arrives in play state.
     */
    private Image helpImage;

    // Ad selection zone and the highest zone
    private int touchZone = 0; // 0 no audio, 1 up ad, 2 audio, 3 down ad
    /**
     * updateZone keeps touchZone within 1..lastZone. paintWorld and showAd treat 1 and 3 as the
     * top and bottom ad areas, and 2 is the only value that leaves soundOff false and so lets
     * update run.
     */
    private int lastZone = 3;
    /**
     * state is static, so every PlayScreen instance shares it. resetGame sets it to 0, which shows
     * the help overlay and makes keyPressed ignore input; the first key release, or the first
     * pointer press, release or drag, then sets it to playState.
     */
    private static int state;
    /**
     * resetGame writes the literal 0 rather than idleState, so idleState must stay 0 for the help
     * overlay test in paintWorld to match.
     */
    private static int idleState = 0;
    private static int playState = 1;
    
    // Sound
    private boolean soundOff;

    // Background system
    public BackgroundLayers background;

    // Player system
    private PlayerSprites player;

    // Coin 
    public Image coinImage;
    /**
     * These sheets are public because the lane setup loop in loadImages reads them through
     * midlet.playScreen rather than through this.
     */
    public Image sparkleImage;
    /**
     * Each count is used twice: loadImages multiplies the frame size by it to size the sheet, then
     * divides the sheet by it to cut Sprite frames. For example, ten columns of 18-pixel frames
     * give a 180 by 18 sheet, which splits back into ten 18 by 18 frames.
     */
    public int coinCols = 10;
    public int coinRows = 1;
    public int sparkleRows = 1;
    /**
     * update ends a sparkle when getFrame reaches 3, which is the last of these four frames in the
     * default sequence.
     */
    public int sparkleCols = 4;
    /**
     * laneCount is declared before the two arrays, and field initializers run in source order, so
     * both arrays get length 5. If it were declared below them, it would still be 0 when they were
     * created.
     */
    private int laneCount = 5;
    private CoinSprites[] coins = new CoinSprites[laneCount];

    // HUD - User Interface
    private HudState hud;

    // Gameover , play again and exit
    private Image gameOverImage;
    
    // Enemy / Obstacle 
    public Image enemy1Image;
    public Image enemy2Image;
    public Image enemy3Image;
    /**
     * Each enemy sheet holds a single frame, so the nextFrame calls in update keep all three enemy
     * sprites on frame 0.
     */
    public int enemyCols = 1;
    public int enemyRows = 1;
    /**
     * enemies[i] and coins[i] share lane index i: paintWorld and update handle both in one loop,
     * while resetGame spaces them with different strides.
     */
    private EnemySprites[] enemies = new EnemySprites[laneCount];
    
    // Dust / speed effect
    private DustEffect dust;

    /**
     * Builds the helper objects, passing each the midlet, and fills every lane slot, but loads no
     * images. loadImages must run before resetGame, paint or update, because those methods call
     * into sprites that are still null here.
     */
    public PlayScreen(MainMidlet midlet)
    {
        // Store main app reference
        this.midlet = midlet;

        // Create background system
        this.background = new BackgroundLayers(midlet);

        // Create player controller
        this.player = new PlayerSprites(midlet);

        // Create lane based coins and enemies
        for (int i = 0; i < laneCount; i++)
        {
            // Each lane gets its own coin and enemy object, so position, sparkle state and enemy
            // type are kept per lane.
            coins[i] = new CoinSprites(midlet);
            enemies[i] = new EnemySprites(midlet);
        }

        // Create HUD system
        this.hud = new HudState();

        // Create dust effect
        this.dust = new DustEffect(midlet);
    }

    // Update touch or key zone and audio state
    private void updateZone(int zone, int newZone, int delta)
    {
        // Zones cycle 1..lastZone with wraparound. Key -2 passes (3, 1, +1), so 1→2→3→1; key -1
        // passes (1, 3, -1), so 3→2→1→3. A touchZone of 0 steps to 1 or -1 instead of wrapping.
        if (this.touchZone == zone)
        {
            // Apply zone change
            this.touchZone = newZone;
        } else
        {
            // Move to next zone
            this.touchZone += delta;
        }

        // Handle sound for audio zone only
        if (this.touchZone != 2)
        {
            // Disable sound if not audio zone
            this.soundOff = true;
            // A true soundOff also makes update skip all gameplay, so choosing an ad zone with the
            // zone keys holds the run still until zone 2 is chosen again. Sound 1 is stopped or
            // started on each call, whatever its current state.
            this.midlet.game.sound.stop(1); // background loop
        } else
        {
            // Enable sound if audio zone
            this.soundOff = false;
            this.midlet.game.sound.play(1); // background loop
        }
    }

    /**
     * Clears only the sparkle flag in each lane; coin positions, visibility and the HUD coin count
     * keep their values.
     */
    public final void resetCoins()
    {
        // Reset all lane coins to inactive state
        for (int i = 0; i < this.laneCount; i++)
        {
            // Disable sparkle effect
            coins[i].sparkling = false;
        }
    }

    /**
     * Scales each resource with Layout.scale to a share of the shorter screen side: a fraction of
     * the height when height is smaller, otherwise a somewhat larger fraction of the width. Sheets
     * are sized as frame times columns by frame times rows, so the Sprite constructor divides them
     * evenly. The order matters: the coin, sparkle and enemy sheets must be set before the lane
     * loop, and the HUD coin sprite before the left panel, which takes its height.
     */
    public final void loadImages()
    {
        // Load help overlay image
        try
        {
            // helpImage is stretched to exactly the screen size, so paintWorld's bottom-right
            // anchor at the screen corner places it at 0,0.
            this.helpImage = Layout.scale(Image.createImage("/page3/play/help.png"), Layout.screenWidth, Layout.screenHeight);
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }

        // Load pause icon image
        try
        {
            // On a 320 by 240 landscape screen the pause icon is (int)(0.125 × 240) = 30 pixels
            // square.
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                this.pauseImage = Layout.scale(Image.createImage("/page3/play/pause.png"), (int) (0.125 * Layout.screenHeight), (int) (0.125 * Layout.screenHeight));
            } else
            {
                // Width is smaller
                this.pauseImage = Layout.scale(Image.createImage("/page3/play/pause.png"), (int) (0.16666666666666663 * Layout.screenWidth), (int) (0.16666666666666663 * Layout.screenWidth));
            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }

        // Load coin sprite sheet
        try
        {
            // At 320 by 240 a coin frame is (int)(0.075 × 240) = 18 pixels, so the sheet is 180 by
            // 18 and the lane loop cuts it into ten 18-pixel frames.
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                this.coinImage = Layout.scale(Image.createImage("/page3/play/coins.png"), (int) (0.075 * Layout.screenHeight) * coinCols, (int) (0.075 * Layout.screenHeight) * coinRows);
            } else
            {
                // Width is smaller
                this.coinImage = Layout.scale(Image.createImage("/page3/play/coins.png"), (int) (0.1 * Layout.screenWidth) * coinCols, (int) (0.1 * Layout.screenWidth) * coinRows);
            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        
        // Load sparkle effect image
        try
        {
            // At 240 high a sparkle frame is (int)(0.15 × 240) = 36 pixels, twice the coin frame,
            // giving a 144 by 36 sheet of four frames drawn from the coin's top-left corner.
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                this.sparkleImage = Layout.scale(Image.createImage("/page3/play/sparkle.png"), (int) (0.15 * Layout.screenHeight) * sparkleCols, (int) (0.15 * Layout.screenHeight) * sparkleRows);
            } else
            {
                // Width is smaller
                this.sparkleImage = Layout.scale(Image.createImage("/page3/play/sparkle.png"), (int) (0.2 * Layout.screenWidth) * sparkleCols, (int) (0.2 * Layout.screenWidth) * sparkleRows);
            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }

        // Load game over image
        try
        {
            // At 240 high this is a 72-pixel square, which paint centres on the screen after a run
            // ends.
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                this.gameOverImage = Layout.scale(Image.createImage("/page3/play/gameover.png"), (int) (0.3 * Layout.screenHeight), (int) (0.3 * Layout.screenHeight));
            } else
            {
                // Width is smaller
                this.gameOverImage = Layout.scale(Image.createImage("/page3/play/gameover.png"), (int) (0.4 * Layout.screenWidth), (int) (0.4 * Layout.screenWidth));
        
            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        
        // Load enemy sprites
        try { if (Layout.screenHeight < Layout.screenWidth) { 
        // Enemy frames take 0.2 of the height or 0.25 of the width, which gives 48-pixel squares
        // at 320 by 240.
        this.enemy1Image = Layout.scale(Image.createImage("/page3/play/enemy1.png"), (int)(0.2 * Layout.screenHeight) * enemyCols, (int)(0.2 * Layout.screenHeight) * enemyRows); } else { 
        this.enemy1Image = Layout.scale(Image.createImage("/page3/play/enemy1.png"), (int)(0.25 * Layout.screenWidth) * enemyCols, (int)(0.25 * Layout.screenWidth) * enemyRows); 
        } } catch (IOException ex) 
 { 
        ex.printStackTrace(); 
     }

               try { if (Layout.screenHeight < Layout.screenWidth) { 
        this.enemy2Image = Layout.scale(Image.createImage("/page3/play/enemy2.png"), (int)(0.2 * Layout.screenHeight) * enemyCols, (int)(0.2 * Layout.screenHeight) * enemyRows); } else { 
        this.enemy2Image = Layout.scale(Image.createImage("/page3/play/enemy2.png"), (int)(0.25 * Layout.screenWidth) * enemyCols, (int)(0.25 * Layout.screenWidth) * enemyRows); 
        } } catch (IOException ex) 
 { 
        ex.printStackTrace(); 
            }
                         try { if (Layout.screenHeight < Layout.screenWidth) { 
        // enemy3 takes half the screen height as its height in both orientations, so at 320 by 240
        // it is 48 wide and 120 tall, much taller than the other two types.
        this.enemy3Image = Layout.scale(Image.createImage("/page3/play/enemy3.png"), (int)(0.2 * Layout.screenHeight) * enemyCols, (Layout.screenHeight/2) * enemyRows); } else { 
        this.enemy3Image = Layout.scale(Image.createImage("/page3/play/enemy3.png"), (int)(0.25 * Layout.screenWidth) * enemyCols, (Layout.screenHeight/2) * enemyRows); 
        } } catch (IOException ex) 
 { 
        ex.printStackTrace(); 
     }
                          
        // Load background cloud layer
        Image cloudImage = null;
        try
        {
            // The cloud is wider than the screen by screenHeight/100 so that update's
            // back-and-forth shift of screenHeight/200 never uncovers an edge. At 240 high it is
            // 322 wide, starts at x −1 and alternates between −1 and 0.
            cloudImage = Layout.scale(Image.createImage("/page3/play/background.png"), (Layout.screenWidth + (Layout.screenHeight/100)), (Layout.screenHeight / 2));
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // If a resource fails to load, the catch leaves the local image null, and the getWidth
        // call in the next Sprite line throws NullPointerException, so loadImages stops at that
        // point.
        this.background.cloud = new Sprite(cloudImage, cloudImage.getWidth(), cloudImage.getHeight());

        // Load background moving layers
        for (int i = 0; i < this.background.layerCount; i++)
        {
            // The array is rebuilt on each pass and only element i is filled, so layer i always
            // comes from movingbg/i.png, scaled to full width and half the screen height.
            Image layerImage[] = new Image[this.background.layerCount];
            try
            {
                layerImage[i] = Layout.scale(Image.createImage("/page3/play/movingbg/" + i + ".png"), Layout.screenWidth, (Layout.screenHeight / 2));
            } catch (IOException ex)
            {
                ex.printStackTrace();
            }
            // Each layer is a single frame covering the top half of the screen; resetGame and
            // update lay the layers side by side through layerX.
            this.background.layers[i] = new Sprite(layerImage[i], layerImage[i].getWidth(), layerImage[i].getHeight());
        }

        // Load road image
        Image roadImage = null;
        try
        {
            roadImage = Layout.scale(Image.createImage("/page3/play/road.png"), Layout.screenWidth, (Layout.screenHeight / 2));
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // A single road Sprite serves every road tile; paintWorld moves it to each roadX in turn
        // before painting it.
        this.background.road = new Sprite(roadImage, roadImage.getWidth(), roadImage.getHeight());

        // Load signal UI
        Image signalImage = null;
        try
        {
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                signalImage = Layout.scale(Image.createImage("/page3/play/signal.png"), (int) (0.15 * Layout.screenHeight) * player.signalCols, (int) (0.15 * Layout.screenHeight) * player.signalRows);
            } else
            {
                // Width is smaller
                signalImage = Layout.scale(Image.createImage("/page3/play/signal.png"), (int) (0.2 * Layout.screenWidth) * player.signalCols, (int) (0.2 * Layout.screenWidth) * player.signalRows);

            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // The signal sheet is cut into signalCols × signalRows frames; update ends the intro when
        // the signal reaches the last of these frames.
        this.player.signal = new Sprite(signalImage, signalImage.getWidth() / this.player.signalCols, signalImage.getHeight() / this.player.signalRows);

        // Load player sprite sheet
        Image playerImage = null;
        try
        {
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                playerImage = Layout.scale(Image.createImage("/page3/play/player.png"), (int) (0.25 * Layout.screenHeight) * player.playerCols, (int) (0.25 * Layout.screenHeight) * player.playerRows);
            } else
            {
                // Width is smaller
                playerImage = Layout.scale(Image.createImage("/page3/play/player.png"), (int) (0.3 * Layout.screenWidth) * player.playerCols, (int) (0.3 * Layout.screenWidth) * player.playerRows);

            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // At 240 high the player frame is (int)(0.25 × 240) = 60 pixels. resetGame derives
        // jumpLength and the start height from this size, and update uses height/8 as every
        // movement step.
        this.player.playerSprite = new Sprite(playerImage, playerImage.getWidth() / this.player.playerCols, playerImage.getHeight() / this.player.playerRows);

        // Create movement buttons
        Image buttonImage = null;
        try
        {
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                buttonImage = Layout.scale(Image.createImage("/page3/play/button.png"), (int) (0.1 * Layout.screenHeight), (int) (0.1 * Layout.screenHeight));
            } else
            {
                // Width is smaller
                buttonImage = Layout.scale(Image.createImage("/page3/play/button.png"), (int) (0.15 * Layout.screenWidth), (int) (0.15 * Layout.screenWidth));

            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // One image backs both button Sprites; paintWorld flips rightButton and stacks it below
        // leftButton at x 0.
        this.player.leftButton = new Sprite(buttonImage, buttonImage.getWidth(), buttonImage.getHeight());
        this.player.rightButton = new Sprite(buttonImage, buttonImage.getWidth(), buttonImage.getHeight());

        // Load jump button
        Image jumpButtonImage = null;
        try
        {
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                jumpButtonImage = Layout.scale(Image.createImage("/page3/play/jumpbutton.png"), (int) (0.1 * Layout.screenHeight), (int) (0.1 * Layout.screenHeight));
            } else
            {
                // Width is smaller
                jumpButtonImage = Layout.scale(Image.createImage("/page3/play/jumpbutton.png"), (int) (0.15 * Layout.screenWidth), (int) (0.15 * Layout.screenWidth));

            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        this.player.jumpButton = new Sprite(jumpButtonImage, jumpButtonImage.getWidth(), jumpButtonImage.getHeight());
        

        // Load jump animation
        Image jumpImage = null;
        try
        {
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                jumpImage = Layout.scale(Image.createImage("/page3/play/playerjump.png"), (int) (0.25 * Layout.screenHeight) * player.playerCols, (int) (0.25 * Layout.screenHeight) * player.playerRows);
            } else
            {
                // Width is smaller
                jumpImage = Layout.scale(Image.createImage("/page3/play/playerjump.png"), (int) (0.3 * Layout.screenWidth) * player.playerCols, (int) (0.3 * Layout.screenWidth) * player.playerRows);

            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // jumpSprite is cut with the player's column and row counts, so its frames match
        // playerSprite and paintWorld can draw it at the same point.
        this.player.jumpSprite = new Sprite(jumpImage, jumpImage.getWidth() / this.player.playerCols, jumpImage.getHeight() / this.player.playerRows);
       

        // Load death animation
        Image deathImage = null;
        try
        {
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                deathImage = Layout.scale(Image.createImage("/page3/play/playerdie.png"), (int) (0.25 * Layout.screenHeight) * player.playerCols, (int) (0.25 * Layout.screenHeight) * player.playerRows);
            } else
            {
                // Width is smaller
                deathImage = Layout.scale(Image.createImage("/page3/play/playerdie.png"), (int) (0.3 * Layout.screenWidth) * player.playerCols, (int) (0.3 * Layout.screenWidth) * player.playerRows);

            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // deathSprite uses the same frame size; resetGame gives it deathSequence, which update's
        // frame-3 test depends on.
        this.player.deathSprite = new Sprite(deathImage, deathImage.getWidth() / this.player.playerCols, deathImage.getHeight() / this.player.playerRows);

        // Setup lane based coins and enemies
        for (int i = 0; i < this.laneCount; i++)
        {
            // Setup coin sprites
            coins[i].coinSprite = new Sprite(coins[i].midlet.playScreen.coinImage, coins[i].midlet.playScreen.coinImage.getWidth() / coins[i].midlet.playScreen.coinCols, coins[i].midlet.playScreen.coinImage.getHeight() / coins[i].midlet.playScreen.coinRows);
            // Each lane builds its own Sprite over the shared sheets, so frame and position are
            // kept per lane. The sheets are read through midlet.playScreen, which must already
            // hold the images loaded above.
            coins[i].sparkleSprite = new Sprite(coins[i].midlet.playScreen.sparkleImage, coins[i].midlet.playScreen.sparkleImage.getWidth() / coins[i].midlet.playScreen.sparkleCols, coins[i].midlet.playScreen.sparkleImage.getHeight() / coins[i].midlet.playScreen.sparkleRows);

            //Setup Enemy sprites
            enemies[i].sprite1 = new Sprite(enemies[i].midlet.playScreen.enemy1Image,enemies[i].midlet.playScreen.enemy1Image.getWidth() / enemies[i].midlet.playScreen.enemyCols,enemies[i].midlet.playScreen.enemy1Image.getHeight() / enemies[i].midlet.playScreen.enemyRows);
            // Every enemy carries all three type sprites; paintWorld draws and collision-tests
            // only the one that matches its type.
            enemies[i].sprite2 = new Sprite(enemies[i].midlet.playScreen.enemy2Image,enemies[i].midlet.playScreen.enemy2Image.getWidth() / enemies[i].midlet.playScreen.enemyCols,enemies[i].midlet.playScreen.enemy2Image.getHeight() / enemies[i].midlet.playScreen.enemyRows);
            enemies[i].sprite3 = new Sprite(enemies[i].midlet.playScreen.enemy3Image,enemies[i].midlet.playScreen.enemy3Image.getWidth() / enemies[i].midlet.playScreen.enemyCols,enemies[i].midlet.playScreen.enemy3Image.getHeight() / enemies[i].midlet.playScreen.enemyRows);
        }

        // Setup HUD icon
        Image hudCoinImage = null;
        try
        {
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                hudCoinImage = Layout.scale(Image.createImage("/page3/play/coins.png"), (int) (0.07375 * Layout.screenHeight) * hud.frameCols, (int) (0.07375 * Layout.screenHeight) * hud.frameRows);
            } else
            {
                // Width is smaller
                hudCoinImage = Layout.scale(Image.createImage("/page3/play/coins.png"), (int) (0.075 * Layout.screenWidth) * hud.frameCols, (int) (0.075 * Layout.screenWidth) * hud.frameRows);

            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // The HUD coin reuses the coin sheet at a slightly smaller scale when height is smaller:
        // (int)(0.07375 × 240) = 17-pixel frames against 18 for lane coins.
        this.hud.coinSprite = new Sprite(hudCoinImage, hudCoinImage.getWidth() / this.hud.frameCols, hudCoinImage.getHeight() / this.hud.frameRows);

        // Setup HUD button background
        try
        {
            // The left panel is as wide as "10000000" in Layout.font and as tall as the HUD coin;
            // paintWorld draws the coin and "X" plus the count on top of it.
            this.hud.leftPanel = Layout.scale(Image.createImage("/reusable/button.png"), Layout.font.stringWidth("10000000"), this.hud.coinSprite.getHeight());
            
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        
        // Setup HUD button background
        try
        {
            // The right panel is sized to the font width of "MaxDist:0000" and to the font height,
            // and paintWorld draws it right-aligned behind the max-distance text.
            this.hud.rightPanel = Layout.scale(Image.createImage("/reusable/button.png"), Layout.font.stringWidth("MaxDist:0000"), Layout.font.getHeight());
            
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }


        // Setup dust effect
        Image dustImage = null;
        try
        {
            if (Layout.screenHeight < Layout.screenWidth)
            {
                // Hieght is smaller
                dustImage = Layout.scale(Image.createImage("/page3/play/dust.png"), (int) (0.2 * Layout.screenHeight) * dust.frameCols, (Layout.screenHeight/2) * dust.frameRows);
            } else
            {
                // Width is smaller
                dustImage = Layout.scale(Image.createImage("/page3/play/dust.png"), (int) (0.25 * Layout.screenWidth) * dust.frameCols, (Layout.screenHeight/2) * dust.frameRows);

            }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // The dust frame height is always screenHeight/2, because the sheet height
        // (screenHeight/2) × frameRows is divided by frameRows again; resetGame and update divide
        // this height by 50 to get the dust speed.
        this.dust.dustSprite = new Sprite(dustImage, dustImage.getWidth() / this.dust.frameCols, dustImage.getHeight() / this.dust.frameRows);

    }

    /**
     * Drops the sprite and panel references held by the screen and its helpers. paint, update and
     * resetGame dereference these fields, so loadImages must run again before any of them is
     * called.
     */
    public final void unloadImages()
    {
        // Clear main screen images
        this.pauseImage = null;
        this.helpImage = null;

        // Clear background layers
        this.background.cloud = null;
        for (int i = 0; i < this.background.layerCount; i++)
        {
            this.background.layers[i] = null;
        }

        // Clear player sprites
        this.player.signal = null;
        this.player.playerSprite = null;
        this.player.leftButton = null;
        this.player.rightButton = null;
        this.player.jumpSprite = null;
        this.player.jumpButton = null;
        this.player.deathSprite = null;

        // Clear coins and enemies
        for (int i = 0; i < this.laneCount; i++)
        {
            this.coins[i].coinSprite = null;
            this.coins[i].sparkleSprite = null;
            
            this.enemies[i].sprite1 = null;   
            this.enemies[i].sprite2 = null;   
            this.enemies[i].sprite3 = null;   
        }

        // Clear HUD
        this.hud.coinSprite = null;
        this.hud.leftPanel = null;
        this.hud.rightPanel = null;

        // Clear dust effect
        this.dust.dustSprite = null;
    }

    /**
     * Starts a new run from sprite sizes, so loadImages must have run first. It returns state to
     * idle, which shows the help overlay until the first input, restores every position and
     * counter, and starts sound 1.
     */
    public final void resetGame()
    {
        // Reset screen state and timer
        state = 0;
        // A zeroed exitTimer gives the countdown after the next game over its full wait.
        exitTimer = 0;

        // Set initial edge zone
        touchZone = 2; // 1 up ad, 2 no ad, 3 down ad
        // touchZone 2 with soundOff false is the only combination that lets update run, so the new
        // run starts unpaused.
        this.soundOff = false;

        // Center signal icon
        this.player.signalX = Layout.screenWidth / 2 - this.player.signal.getWidth() / 2;
        // The signal is centred: with a 36-pixel frame on 320 by 240 it lands at 142, 102.
        this.player.signalY = Layout.screenHeight / 2 - this.player.signal.getHeight() / 2;
        this.player.signal.setVisible(true);

        // Show player sprites
        this.player.playerSprite.setVisible(true);
        this.player.jumpSprite.setVisible(true);
        // introDone is static and shared. While it is false, update holds the world and the player
        // still, and every movement input is refused, until the signal animation finishes.
        PlayerSprites.introDone = false;

        // Place player at the left edge, somewhere between road middle and bottom
        this.player.playerX = 0;
        // At 240 high with a 60-pixel player, y is drawn between 120 and 180 minus the margin,
        // keeping the sprite on the lower, road half of the screen.
        this.player.playerY = Layout.randomBetween(Layout.screenHeight / 2, Layout.screenHeight - Layout.margin - this.player.playerSprite.getHeight());
        this.player.active = true;
        // For a 60-pixel player jumpLength is 120; update spends the first half of that progress
        // rising and the second half falling.
        this.player.jumpLength = 2 * this.player.playerSprite.getHeight();

        // Reset state
        this.player.collided = false;
        this.player.jumpState = 0;
        // Restarts the death animation from the first deathSequence entry, so the frame-3 test in
        // update counts from the start again.
        this.player.deathSprite.setFrameSequence(this.player.deathSequence);
        this.player.reset();

        // Reset background positions
        this.background.cloudX = -Layout.screenHeight/200;
        // cloudPhase 0 makes the next update move the cloud down and right first.
        this.background.cloudY = 0;
        this.background.cloudPhase = 0;
        this.background.sceneTimer = 0;
        // The road starts at half height, below the layers that fill the top half.
        this.background.roadY = Layout.screenHeight/2;

        for (int i = 0; i < this.background.layerCount; i++)
        {
            // Tiles start at 0, W, 2W and so on, forming one row of layerCount screen widths for
            // both layers and road.
            this.background.layerX[i] = i * Layout.screenWidth;
            this.background.roadX[i] = i * Layout.screenWidth;
        }

        // Position coins and enemies ahead
        for (int i = 0; i < this.laneCount; i++)
        {
            // At width 320 the coins start at 320, 480, 640, 800 and 960, half a screen apart, all
            // at or beyond the right edge.
            this.coins[i].respawn(Layout.screenWidth + i * Layout.screenWidth / 2);
            // At width 320 the enemies start at 320, 640, 960, 1280 and 1600, a full screen apart.
            this.enemies[i].respawn(Layout.screenWidth + i * (Layout.screenWidth));
        }

        // Reset HUD
        this.hud.coinSprite.setFrameSequence(this.hud.frameSequence);
        this.hud.hudX = 0;
        this.hud.hudY = Layout.margin;
        this.hud.coinCount = 0;
        HudState.distance = 0;
        // Reads the high score stored under "highScore", defaulting to "0"; parseInt throws
        // NumberFormatException if the stored text is not an integer. update writes the same key.
        HudState.maxDistance = Integer.parseInt(SaveStore.loadValue("highScore", "0"));
        this.hud.distanceTimer = 0;
        // With a frameRate of 50 the interval is 10, so distance rises by one every tenth update
        // after the intro.
        this.hud.distanceInterval = 500 / Layout.frameRate;

        // Reset dust effect
        this.dust.x = -this.dust.dustSprite.getWidth();
        this.dust.y = Layout.screenHeight/2;
        // At 240 high the dust frame is 120 tall, giving a speed of 2. The dust starts fully
        // off-screen to the left, and update moves it right until x reaches 0.
        this.dust.speed = this.dust.dustSprite.getHeight() / 50;

        // Play background sound
        this.midlet.game.sound.play(1);
    }

    /**
     * Both branches paint the world, so the collision and coin tests in paintWorld also run after
     * game over; when running is false the game-over image is drawn centred on top.
     */
    public final void paint(Graphics g)
    {
        // Run gameplay if active
        if (MainMidlet.running)
        {
            // Render world
            paintWorld(g);
        } else
        {
            // Render world and game over
            paintWorld(g);
            g.drawImage(this.gameOverImage, Layout.screenWidth / 2, Layout.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Draw order sets the stacking: world, enemies and coins, player, buttons, effects, HUD, ads,
     * pause icon and help overlay. Enemy hits and coin pickups are tested here rather than in
     * update, so they happen once per paint.
     */
    private void paintWorld(Graphics g)
    {
        // Draw background layers
        for (int i = 0; i < this.background.layerCount; i++)
        {
            // Draw moving background layer
            this.background.layers[i].setPosition(this.background.layerX[i], 0);
            this.background.layers[i].paint(g);
            
            // Draw road layer
            this.background.road.setPosition(this.background.roadX[i], this.background.roadY);
            // The road is painted once per tile at that tile's roadX.
            this.background.road.paint(g);
        }

        // Draw cloud layer
        this.background.cloud.setPosition(this.background.cloudX, this.background.cloudY);
        // The cloud is drawn after the layers and the road, so it covers them.
        this.background.cloud.paint(g);

        // Update and draw each enemy
        for (int i = 0; i < laneCount; i++)
        {
            // Draw enemy
            if(enemies[i].type == 0)
            {
                // Only the sprite that matches type is positioned and drawn; a type outside 0 to 2
                // draws nothing.
                enemies[i].sprite1.setPosition(enemies[i].x, enemies[i].y);
                enemies[i].sprite1.paint(g);
            }
            else if (enemies[i].type == 1)
            {
                enemies[i].sprite2.setPosition(enemies[i].x, enemies[i].y);
                enemies[i].sprite2.paint(g);
            }
            else if (enemies[i].type == 2)
            {
                enemies[i].sprite3.setPosition(enemies[i].x, enemies[i].y);
                enemies[i].sprite3.paint(g);
            }
            
            // Check collision 
            if ((this.player.playerSprite.collidesWith(enemies[i].sprite1,true) && (enemies[i].type == 0)) || 
                (this.player.playerSprite.collidesWith(enemies[i].sprite2,true) && (enemies[i].type == 1)) || 
                (this.player.playerSprite.collidesWith(enemies[i].sprite3,true) && (enemies[i].type == 2)))
            {
                // The pixel-level collidesWith in MIDP reports no hit while either sprite is
                // hidden, so once a collision hides playerSprite, no further hit is found. The hit
                // sound plays on every paint that overlaps, but collided is only set here, and
                // update clears it when the death animation ends.
                this.midlet.game.sound.play(3);
                if (this.player.collided == false)
                {
                    this.player.collided = true;
                }

            }
            
            // Draw coin
            this.coins[i].coinSprite.setPosition(this.coins[i].x, this.coins[i].y);
            // A collected coin is hidden, and a hidden Sprite paints nothing, so the coin vanishes
            // while its sparkle plays.
            this.coins[i].coinSprite.paint(g);

            // Draw sparkle if active
            if (this.coins[i].sparkling)
            {
                this.coins[i].sparkleSprite.setPosition(this.coins[i].sparkleX, this.coins[i].sparkleY);
                // The sparkle stays where the coin was collected; it does not follow the coin's x
                // as it keeps moving.
                this.coins[i].sparkleSprite.paint(g);
            }

            // Check collection
            if (this.coins[i].coinSprite.collidesWith(this.player.playerSprite, true))
            {
                // Hide coin
                this.coins[i].coinSprite.setVisible(false);

                // Increase coin count
                this.hud.coinCount++;

                // Play coin sound
                this.midlet.game.sound.play(2);

                // Start sparkle if not active
                if (!this.coins[i].sparkling)
                {
                    // A hidden coin no longer collides, so each coin is counted once until it
                    // becomes visible again. The sparkling test keeps a running sparkle from
                    // restarting at a new spot.
                    this.coins[i].sparkling = true;
                    this.coins[i].sparkleX = this.coins[i].coinSprite.getX();
                    this.coins[i].sparkleY = this.coins[i].coinSprite.getY();
                }
            }        
        }

        // Draw signal icon
        this.player.signal.setPosition(this.player.signalX, this.player.signalY);
        // The signal is drawn over the lanes, so the intro animation sits on top of the world.
        this.player.signal.paint(g);
        
        // Draw player sprite
        this.player.playerSprite.setPosition(this.player.playerX, this.player.playerY);
        // playerSprite and jumpSprite are both drawn at the player's spot, with jumpSprite on top;
        // after a collision both are hidden.
        this.player.playerSprite.paint(g);

        // Draw buttons
        
        //Flip the right button and paint the left button
        this.player.leftButton.setTransform(Sprite.TRANS_NONE);
        // The upper button spans from screenHeight − margin − 2h to screenHeight − margin − h. The
        // pointer handlers test the same bands: the upper band sets jumpState 1 and the lower band
        // sets 2.
        this.player.leftButton.setPosition(0, Layout.screenHeight - Layout.margin - (this.player.leftButton.getHeight() * 2));
        this.player.leftButton.paint(g);

        // TRANS_MIRROR_ROT180 flips the image top to bottom, so the lower button shows the upper
        // one upside down. It is placed using leftButton's height, which is the same because both
        // come from one image.
        this.player.rightButton.setTransform(Sprite.TRANS_MIRROR_ROT180);
        this.player.rightButton.setPosition(0, Layout.screenHeight - Layout.margin - this.player.leftButton.getHeight());
        this.player.rightButton.paint(g);
        // Jump 
        this.player.jumpButton.setPosition(Layout.screenWidth - this.player.jumpButton.getWidth(), Layout.screenHeight - Layout.margin - this.player.jumpButton.getHeight());
        // The jump button sits at the lower right with the same bottom edge as the lower button;
        // pointerReleased tests this rectangle.
        this.player.jumpButton.paint(g);
        
        
        // Draw jump animation
        this.player.jumpSprite.setFrame(this.player.frameSequence[this.player.frameIndex]);
        // frameIndex changes only in jumpState 3, so outside a jump jumpSprite keeps the last
        // frame chosen.
        this.player.jumpSprite.setPosition(this.player.playerX, this.player.playerY);
        this.player.jumpSprite.paint(g);
        
        // Draw death animation
        if (this.player.collided)
        {
            // Hide others
            this.player.playerSprite.setVisible(false);
            // After a collision the player and jump sprites stay hidden on later paints until
            // resetGame shows them again, while deathSprite is made visible and drawn in their
            // place.
            this.player.jumpSprite.setVisible(false);

            // Show death
            this.player.deathSprite.setVisible(true);
            this.player.deathSprite.setPosition(this.player.playerX, this.player.playerY);
            this.player.deathSprite.paint(g);
        }        
       
        // Draw dust effect
        this.dust.dustSprite.setPosition(this.dust.x, this.dust.y);
        this.dust.dustSprite.paint(g);

        // Draw HUD background panels
        g.drawImage(this.hud.leftPanel, 0, this.hud.hudY, Graphics.TOP | Graphics.LEFT);
        // Anchoring TOP|RIGHT at screenWidth makes the right panel end exactly at the right edge.
        g.drawImage(this.hud.rightPanel, Layout.screenWidth, this.hud.hudY, Graphics.TOP | Graphics.RIGHT);
        
        // Draw coin icon
        this.hud.coinSprite.setPosition(0, this.hud.hudY);
        this.hud.coinSprite.paint(g);

        // Draw coin text
        g.setColor(0xffffff);
        g.setFont(Layout.font);
        // The coin count is drawn in white just right of the coin icon, on the same top line.
        g.drawString("X" + this.hud.coinCount, 0 + this.hud.coinSprite.getWidth(), this.hud.hudY, Graphics.TOP | Graphics.LEFT);
        
        // Draw distance text
        g.drawString("MaxDist: " + HudState.maxDistance, Layout.screenWidth, this.hud.hudY, Graphics.TOP | Graphics.RIGHT);
        
        // Draw ad highlight
        if (Assets.adImage != null)
        {
            // Highlight up ad area
            if (this.touchZone == 1)
            {
                g.setColor(0x0000ff);
                // The top highlight starts 5 pixels left of the ad and is 20 wider and 5 taller;
                // the ad is drawn over it afterwards, leaving a blue border. With a 100 by 20 ad
                // on width 320 the box spans x 105 to 225 and the ad spans 110 to 210.
                g.fillRect(Layout.screenWidth / 2 - Assets.adImage.getWidth() / 2 - 5, 0, Assets.adImage.getWidth() + 20, Assets.adImage.getHeight() + 5);
                // Highlight down ad area
            } else if (this.touchZone == 3)
            {
                g.setColor(0x0000ff);
                // The bottom box starts 5 pixels above the ad and is 20 taller than it, so it
                // extends 15 pixels past the screen bottom.
                g.fillRect(Layout.screenWidth / 2 - Assets.adImage.getWidth() / 2 - 5, Layout.screenHeight - Assets.adImage.getHeight() - 5, Assets.adImage.getWidth() + 20, Assets.adImage.getHeight() + 20);
            }
            // Draw down ad
            g.drawImage(Assets.adImage, Layout.screenWidth / 2, Layout.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
            // Draw up ad
            g.drawImage(Assets.adImage, Layout.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
            
        } else
        {
            // Highlight up ad area
            if (this.touchZone == 1)
            {
                g.setColor(0x0000ff);
                // The same geometry is used with Layout.fallbackAdImage whenever Assets.adImage is
                // null.
                g.fillRect(Layout.screenWidth / 2 - Layout.fallbackAdImage.getWidth() / 2 - 5, 0, Layout.fallbackAdImage.getWidth() + 20, Layout.fallbackAdImage.getHeight() + 5);
                // Highlight down ad area
            } else if (this.touchZone == 3)
            {
                g.setColor(0x0000ff);
                g.fillRect(Layout.screenWidth / 2 - Layout.fallbackAdImage.getWidth() / 2 - 5, Layout.screenHeight - Layout.fallbackAdImage.getHeight() - 5, Layout.fallbackAdImage.getWidth() + 20, Layout.fallbackAdImage.getHeight() + 20);
            }
            // Draw down ad
            g.drawImage(Layout.fallbackAdImage, Layout.screenWidth / 2, Layout.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
            // Draw up ad
            g.drawImage(Layout.fallbackAdImage, Layout.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }

        // Draw pause icon
        g.drawImage(this.pauseImage, 0, Layout.screenHeight - this.pauseImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        // Draw help overlay if active
        if (this.state == this.idleState)
        {
            // The full-screen help image is placed over the screen from its lower right corner.
            g.drawImage(this.helpImage, Layout.screenWidth, Layout.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Ignores every key unless a run is active and state is play. While idle the press does
     * nothing, and keyReleased makes the switch to play.
     */
    public final void keyPressed(int keyCode)
    {
        // Check running state
        if (!MainMidlet.running)
        {
            return;
        }

        // Check play state
        if (state != this.playState)
        {
            return;
        }

        // Handle keys
        switch (keyCode)
        {
            case -2:
                // Move to next zone
                this.updateZone(this.lastZone, 1, 1);
                break;
            case -1:
                // Move to previous zone
                this.updateZone(1, this.lastZone, -1);
                break;
            // Pressing -5 opens an ad only in zone 1 or 3, and releasing the same key starts a
            // jump in keyReleased.
            case -5:
                this.showAd();
                break;
            // Up (1) and down (2) start only from rest, after the intro and before a collision;
            // keyReleased sets jumpState back to 0 unless a jump is running.
            case Canvas.KEY_NUM2:
                // Key 2: move up
                // Prevent Jump Input When Game is Not Started
                if (MainMidlet.running)
                {
                    // Set move up state
                    if (this.player.jumpState == 0 && this.player.introDone && !this.player.collided)
                    {
                        this.player.jumpState = 1;
                    }
                }
                break;
            case Canvas.KEY_NUM8:
                // Key 8: move down
                // Prevent Jump Input When Game is Not Started
                if (MainMidlet.running)
                {
                    // Set move down state
                    if (this.player.jumpState == 0 && this.player.introDone && !this.player.collided)
                    {
                        this.player.jumpState = 2;
                    }
                }
                break;
            // -6 leaves for the menu screen through exitGame.
            case -6:
                this.exitGame();
                break;
            // -7 calls game.Display(0, 0) and stops sound 1, without changing currentScreen or
            // state.
            case -7:
                this.midlet.game.Display(0, 0);
                this.midlet.game.sound.stop(1);
                break;
            case -4:
                break;
            case -3:
                break;
        }
    }

    /**
     * Does nothing once running is false. While idle, releasing any key only switches state to
     * play.
     */
    public final void keyReleased(int keyCode)
    {
        if (MainMidlet.running)
        {
            if (this.state == this.playState)
            {
                 switch (keyCode) {
                    // Releasing 2 or 8 ends an up or down move, but leaves a jump that is running
                    // (jumpState 3) untouched.
                    case Canvas.KEY_NUM2:
                        // Key 2
                        // Prevent jump input when not started
                        if (MainMidlet.running && PlayerSprites.introDone && this.player.jumpState != 3)
                        {
                            this.player.jumpState = 0;
                        }
                        break;
                    case Canvas.KEY_NUM8:
                        // Key 8
                        // Prevent jump input when not started
                        if (MainMidlet.running && PlayerSprites.introDone && this.player.jumpState != 3)
                        {
                            this.player.jumpState = 0;
                        }
                        break;
                    case -2:
                        break;
                    case -1:
                        break;
                    case -5:
                        // Jump
                        if (player.jumpState == 0 && player.introDone && !player.collided)
                        {
                            // groundY records the take-off height where update ends the jump, and
                            // jumpProgress 0 starts the jump frames from index 0.
                            player.jumpState = 3;
                            player.jumpProgress = 0;
                            player.groundY = player.playerY;
                            player.reset();
                        }
                        break;
                    case -6:
                        break;
                    case -7:
                        break;
                    case -4:
                        break;
                    case -3:
                        break;
                }

            } else
            {
                // The key that ends idle does nothing else, so its action needs a second press and
                // release.
                this.state = this.playState;
            }
        }
    }

    /**
     * showAd is reached from key -5 and from the pointer corner, and acts only while an ad zone is
     * selected.
     */
    private void showAd()
    {
        // Show ad if in ad zone
        if (this.touchZone == 1 || this.touchZone == 3)
        {
            this.midlet.game.Advertisement();
        }
    }

    /**
     * While idle, any press only switches to play. In play state, a press in the bottom-left
     * margin square opens an ad if an ad zone is selected, and during a run the two stacked
     * buttons start up or down moves.
     */
    public final void pointerPressed(int x, int y)
    {

        if (this.state == this.playState)
        {
            // Corner ad click
            if (x < Layout.margin && y > Layout.screenHeight - Layout.margin)
            {
                this.showAd();
                return;
            }
            // Prevent Jump Input When Game is Not Started
            if (MainMidlet.running)
            {
                // Check Left Jump Button Click
                if (x > 0 && x < this.player.leftButton.getWidth() && y > Layout.screenHeight - Layout.margin - (this.player.leftButton.getHeight() * 2) && y < Layout.screenHeight - Layout.margin - (this.player.leftButton.getHeight()) && this.player.introDone && !this.player.collided)
                {
                    // Jump Up
                    if (this.player.jumpState == 0)
                    {
                        // The upper button moves up and the lower one down. Both need the intro
                        // done, no collision and the player at rest; pointerReleased sets
                        // jumpState back to 0 unless a jump is running.
                        this.player.jumpState = 1;
                        return;
                    }
                    
                } else if (x > 0 && x < this.player.leftButton.getWidth() && y > Layout.screenHeight - Layout.margin - (this.player.leftButton.getHeight()) && y < Layout.screenHeight - Layout.margin && this.player.introDone && !this.player.collided)
                {
                    // Check Right Jump Button Click
                    // Jump Down
                    if (this.player.jumpState == 0)
                    {
                        this.player.jumpState = 2;
                    }                    
                }
                // During a run the press ends here whether or not a button was hit; the jump
                // button acts only on release.
                return;
            }
            // Touches while stopped need no action
            if (y <= Layout.screenHeight - Layout.fallbackAdImage.getHeight() && y < Layout.fallbackAdImage.getHeight())
            {
                // This test runs only when no run is active, and the method ends either way.
                return;
            }
            
            
        } else
        {
            this.state = this.playState;
        }
    }

    /**
     * While idle, any release only switches to play. In play state, the corner returns to the menu
     * and the bottom band opens the ad; during a run, releasing over the stacked buttons ends a
     * move and releasing over the jump button starts a jump.
     */
    public final void pointerReleased(int x, int y)
    {
        if (this.state == this.playState)
        {
            // Corner click returns to menu while running
            if (x < Layout.margin && y > Layout.screenHeight - Layout.margin && MainMidlet.running)
            {
                // The same three steps as exitGame, taken only while a run is active.
                MainMidlet.currentScreen = MainMidlet.menuScreen;
                this.midlet.game.sound.stop(1);
                this.midlet.game.full();
                return;
            }
            // Ad Click
            if (y > Layout.screenHeight - Layout.fallbackAdImage.getHeight())
            {
                // Leave the game and open the ad
                this.exitGame();
                // This band test runs before the button tests, so a release within
                // fallbackAdImage's height of the bottom counts as an ad click even over the
                // buttons, and it applies whether or not a run is active.
                this.midlet.game.Advertisement();
                return;
            }
            // Prevent Jump Input When Game is Not Started
            if (MainMidlet.running)
            {
                // Check Left Jump Button Click
                if (x > 0 && x < this.player.leftButton.getWidth() && y > Layout.screenHeight - Layout.margin - (this.player.leftButton.getHeight() * 2) && y < Layout.screenHeight - Layout.margin - (this.player.leftButton.getHeight()) && this.player.introDone && this.player.jumpState != 3)
                {
                    // Reset Jump
                    this.player.jumpState = 0;
                } else if (x > 0 && x < this.player.leftButton.getWidth() && y > Layout.screenHeight - Layout.margin - (this.player.leftButton.getHeight()) && y < Layout.screenHeight - Layout.margin && this.player.introDone && this.player.jumpState != 3)
                {
                    // Reset Jump
                    this.player.jumpState = 0;
                } else if (x > Layout.screenWidth - this.player.jumpButton.getWidth() && x < Layout.screenWidth && y > Layout.screenHeight - Layout.margin - (this.player.jumpButton.getHeight()) && y < Layout.screenHeight - Layout.margin)
                {
                    // Jump
                    if (this.player.jumpState == 0 && this.player.introDone && !this.player.collided)
                    {
                        // A jump starts on release of the jump button, and only from rest, after
                        // the intro and before a collision.
                        this.player.jumpState = 3;
                        this.player.jumpProgress = 0;
                        this.player.groundY = this.player.playerY;
                        this.player.reset();
                    }
                }
                // During a run the release ends here whatever it hit.
                return;
            }
            
            
        } else
        {
            // While idle, a release only switches state to play.
            this.state = this.playState;
        }
    }

    /**
     * In play state a drag has no effect whichever way the test below goes; only the idle branch
     * changes anything.
     */
    public final void pointerDragged(int x, int y)
    {
        if (this.state == this.playState)
        {
            // Drags near the pause icon need no action
            if ((x <= Layout.screenWidth - this.pauseImage.getWidth() || x >= Layout.screenWidth || y <= Layout.screenHeight - 2 * this.pauseImage.getHeight() || !MainMidlet.running)
                    && (x <= Layout.screenWidth - this.pauseImage.getWidth() || x >= Layout.screenWidth || y <= Layout.screenHeight - this.pauseImage.getHeight()) && MainMidlet.running)
            {
                return;
            }
        } else
        {
            this.state = this.playState;
        }
    }

    /**
     * Switches currentScreen to the menu, stops sound 1 and calls game.full(); state, touchZone
     * and running keep their values.
     */
    public final void exitGame()
    {
        MainMidlet.currentScreen = MainMidlet.menuScreen;
        this.midlet.game.sound.stop(1);
        this.midlet.game.full();
    }

    /**
     * Runs only in play state with soundOff false. While running, it animates and moves
     * everything. After the death animation clears running, it counts down and then moves to the
     * splash screen.
     */
    public final void update()
    {
        if (!this.soundOff && this.state == this.playState)
        {
            // Handle gameplay
            if (MainMidlet.running)
            {
                // The signal keeps advancing on every update, even after it is hidden.
                this.player.signal.nextFrame();
                if (this.player.introDone)
                {
                    this.player.playerSprite.nextFrame();
                }
                
                // getFrame returns the position in the frame sequence; with the default sequence
                // built in loadImages, signalCols × signalRows − 1 is the last frame.
                if (this.player.signal.getFrame() == this.player.signalCols * this.player.signalRows - 1)
                {
                    this.player.signal.setVisible(false);
                    this.player.introDone = true;
                }
                
                // With a 60-pixel player the step is 7, so on width 320 x goes 0, 7, …, 77, 84 and
                // stops after 12 steps, the first value not below 80.
                if (this.player.playerX < Layout.screenWidth / 4 && this.player.introDone)
                {
                    this.player.playerX += (this.player.playerSprite.getWidth() / 8);
                }
               
                // Move up phase
                if (this.player.jumpState == 1 && this.player.playerY > Layout.screenHeight / 2)
                {
                    // Move up
                    this.player.playerY -= this.player.playerSprite.getHeight() / 8;
                    
                }
                // Move down phase
                if (this.player.jumpState == 2 && (this.player.playerY + this.player.playerSprite.getHeight()) < (Layout.screenHeight - Layout.margin))
                {
                    // Move down
                    this.player.playerY += this.player.playerSprite.getHeight() / 8;
                     
                    
                }
                // Jump phase update using frame sequence
                if (this.player.jumpState == 3)
                {
                    // Update frame index based on current jump progress
                    this.player.frameIndex = this.player.jumpProgress * (this.player.frameSequence.length - 1) / this.player.jumpLength;
                }
                // With a 60-pixel player, jumpLength is 120 and the step is 7: progress 7 to 56
                // gives eight rises of 7 pixels, and 63 onward falls. frameIndex uses the progress
                // before this step, at most 105, so it stays below frameSequence.length − 1.
                if (this.player.jumpState == 3)
                {
                    // Move upward for first half of jump
                    this.player.jumpProgress += this.player.playerSprite.getHeight() / 8;

                    if (this.player.jumpProgress <= this.player.jumpLength / 2)
                    {
                        this.player.playerY -= this.player.playerSprite.getHeight() / 8;
                    } // Move downward for second half and stop at ground
                    else
                    {
                        this.player.playerY += this.player.playerSprite.getHeight() / 8;

                        // Eight falls of 7 bring y back exactly to groundY when progress reaches
                        // 112, which ends the jump; a step that passes groundY also ends it.
                        if (this.player.playerY >= this.player.groundY)
                        {
                            this.player.jumpState = 0;
                            this.player.reset();
                        }
                    }
                }
                
                if (this.player.collided)
                {
                    // deathSprite advances only while collided is true, so once update clears the
                    // flag the death animation stops.
                    this.player.deathSprite.nextFrame();

                    // The run ends when the death animation reaches sequence index 3, so
                    // deathSequence needs at least four entries. Clearing collided here stops
                    // further death frames; running false switches update to the exit countdown
                    // and paint to the game-over overlay.
                    if (this.player.deathSprite.getFrame() == 3)
                    {
                        this.player.collided = false;

                        MainMidlet.running = false;

                        this.player.midlet.game.sound.stop(1);
                        this.player.midlet.game.sound.stop(5);
                    }
                }
                
                // Update each lane coin and enemy
                for (int i = 0; i < this.laneCount; i++)
                {
                    // Animate coin
                    this.coins[i].coinSprite.nextFrame();

                    // Move coin left
                    if(this.player.introDone) this.coins[i].x -= this.coins[i].midlet.playScreen.background.road.getHeight() / 20;

                    // Respawn if off screen
                    if (this.coins[i].x + this.coins[i].coinSprite.getWidth() < 0)
                    {
                        // A coin that has left the left edge reappears at 5/2 of the width, 800 at
                        // width 320.
                        this.coins[i].respawn(Layout.screenWidth * 5 / 2);
                    }

                    // Update sparkle animation
                    if (this.coins[i].sparkling)
                    {
                        this.coins[i].sparkleSprite.nextFrame();

                        // The sparkle ends when its frame reaches 3, the last of the four frames.
                        if (this.coins[i].sparkleSprite.getFrame() == 3)
                        {
                            // Stop sparkle
                            this.coins[i].sparkling = false;
                        }
                    }

                    // Animate Enemy
                    this.enemies[i].sprite1.nextFrame();   
                    // All three type sprites advance whatever the enemy's type; each has one
                    // frame, so nothing changes.
                    this.enemies[i].sprite2.nextFrame();   
                    this.enemies[i].sprite3.nextFrame();   

                    // Move Enemy left
                    if(this.player.introDone) this.enemies[i].x -= this.enemies[i].midlet.playScreen.background.road.getHeight() / 20;

                    // Respawn if off screen
                    if (this.enemies[i].x + this.enemies[i].sprite1.getWidth() < 0)
                    {
                        // The off-screen test uses sprite1's width for every type, and the enemy
                        // reappears five widths ahead, at 1600 for width 320.
                        this.enemies[i].respawn(Layout.screenWidth * 5);
                    }
                }

                // Update background
                if (this.background.cloudPhase == 0)
                {
                    // Move cloud right
                    this.background.cloudY += (Layout.screenHeight / 200);
                    // Each update flips cloudPhase, so the cloud shakes diagonally by
                    // screenHeight/200; at 240 high that is 1 pixel, and below 200 high it is 0
                    // and the cloud stays still.
                    this.background.cloudX += (Layout.screenHeight / 200);
                    this.background.cloudPhase = 1;
                } else if (this.background.cloudPhase == 1)
                {
                    // Move cloud left
                    this.background.cloudY -= (Layout.screenHeight / 200);
                    this.background.cloudX -= (Layout.screenHeight / 200);
                    this.background.cloudPhase = 0;
                }

                // Move background layers and loop when off screen
                for (int i = 0; i < this.background.layerCount; i++)
                {

                    if(this.player.introDone) 
                    {
                        // At 240 high the layers move 120/50 = 2 pixels per update and the road
                        // 120/20 = 6, the same speed as coins and enemies, so objects stay fixed
                        // relative to the road.
                        this.background.layerX[i] = this.background.layerX[i] - (this.background.layers[0].getHeight() / 50);
                        this.background.roadX[i] = this.background.roadX[i] - (this.background.road.getHeight() / 20);
                    }

                    // Loop background layer
                    if (this.background.layerX[i] + this.background.layers[0].getWidth() <= 0)
                    {
                        // Tiles start at 0, w, 2w, ... in resetGame. Moving a tile that has left
                        // the screen on by layerCount widths continues that row, overshoot kept.
                        this.background.layerX[i] = this.background.layerX[i] + this.background.layerCount * this.background.layers[0].getWidth();
                    }
                    // Loop road layer
                    if (this.background.roadX[i] + this.background.road.getWidth() <= 0)
                    {
                        // With two tiles on width 320, a road tile that steps from −318 to −324
                        // jumps to 316, exactly where the other tile, now at −4, ends.
                        this.background.roadX[i] = this.background.roadX[i] + this.background.layerCount * this.background.road.getWidth();
                    }
                }
                
                // Update coin animation
                this.hud.coinSprite.nextFrame();

                // Distance counts only after the intro, one unit per distanceInterval updates.
                if(this.player.introDone)
                {
                    // Increase distance counter
                    this.hud.distanceTimer++;

                    if (this.hud.distanceTimer == this.hud.distanceInterval)
                    {
                        HudState.distance = HudState.distance + 1;

                        if (HudState.distance > HudState.maxDistance)
                        {
                            HudState.maxDistance = HudState.distance;

                            // A new record is written on every distance step that beats it, so the
                            // stored value tracks the run as it goes.
                            SaveStore.saveValue("highScore", "" + HudState.maxDistance);
                        }                    

                        this.hud.distanceTimer = 0;
                    }
                }
                // Update dust animation frame
                this.dust.dustSprite.nextFrame();

                // Move dust effect to the right
                if(this.player.introDone)
                {
                    // Sound 5 is started on every update after the intro, and is stopped only at
                    // game over.
                    this.dust.x += this.dust.speed;
                    // sound 
                    this.dust.midlet.game.sound.play(5);
                }
                // Keep dust moving until it reaches the left edge
                if (this.dust.x < 0)
                {
                    // The speed is recomputed on every update and falls to 0 once x reaches 0. At
                    // 320 by 240 the 48-pixel-wide dust enters from −48 at 2 pixels per update and
                    // stops after 24 updates.
                    this.dust.speed = this.dust.dustSprite.getHeight() / 50;
                } else
                {
                    this.dust.speed = 0;
                }
            } else
            {
                // Wait then leave the play screen
                int wait = 2000 / Layout.frameRate;

                // With a frameRate of 50 the wait is 40: exitTimer counts 0 through 40, and the
                // 41st update after the run ends switches screens.
                if (this.exitTimer >= wait)
                {
                    this.exitTimer = 0;

                    // After game over the run leaves for the splash screen, not the menu screen
                    // used by exitGame.
                    MainMidlet.currentScreen = MainMidlet.splashScreen;
                    this.midlet.game.full();
                } else
                {
                    this.exitTimer++;
                }
            }
        }
    }
}
