/*
 * Drives a MIDlet car game through whole runs in a test harness and checks what each input,
 * collision and timer does to the shared game state. Before each test, the harness's `Game` helper
 * starts the MIDlet, chooses the first menu entry and reads the play screen's private sprites by
 * field name. Each test then calls `drive` to pass the help and start signal, advances frames with
 * `Game.tick`, and asserts on positions, counters, saved records and painted pixels. Tests that
 * leave the game call `leaveToMenu` so the next test finds the menu again.
 */
package MyGame;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * A run, at 240 x 320 with a 32 px margin. The car is 72 px square; the arrow
 * buttons (36 px) sit at x 0..36, y 216..252 and 252..288; the jump button at x 204..240, y
 * 252..288; the advertisement strip is the bottom 32 px.
 */
public class RunTest
{
    /**
     * The play screen's private objects are pulled out once per test by reflection, so the test
     * sees the same instances the game moves each frame.
     */
    private MainMidlet game;
    private PlayScreen play;
    private PlayerSprites player;
    private CoinSprites[] coins;
    private EnemySprites[] enemies;
    private HudState hud;

    @Before
    public void start() throws Exception {
        Game.midlet();
        // Cleared so that each test only sees the outside requests its own actions make;
        // `bottomLeftCornerLeavesToMenu` relies on this being empty.
        Game.requests.removeAllElements();
        Game.choose(0);
        this.game = Game.game();
        this.play = this.game.playScreen;
        this.player = (PlayerSprites) Game.field(this.play, "player");
        this.coins = (CoinSprites[]) Game.field(this.play, "coins");
        this.enemies = (EnemySprites[]) Game.field(this.play, "enemies");
        this.hud = (HudState) Game.field(this.play, "hud");
    }

    /** Dismisses the help, clears the road of obstacles and coins, and ticks past the signal. */
    private void drive() {
        this.game.keyReleased(53);
        for (int i = 0; i < this.enemies.length; ++i) {
            this.enemies[i].x = 5000;
            this.coins[i].x = 5000;
        }
        // Ticks one frame at a time so a test starts on the first frame after the intro, with the
        // car still where the intro left it.
        while (!PlayerSprites.introDone) {
            Game.tick(1);
        }
    }

    /** Hands the ticks back to Navigator, unless the game has left already, and waits for the menu. */
    private static void leaveToMenu() {
        if (Layout.transition == -1) {
            Layout.transition = Layout.SCREEN_GAME;
        }
        Game.waitForMenu();
    }

    @Test
    public void runStartsBehindHelpThenSignalThenCarDrivesInAndWorldScrolls() {
        // Three ticks behind the help must leave the road untouched; the tap then advances the
        // signal one frame per tick until the intro ends.
        final int roadX = this.play.background.roadX[0];
        Game.tick(3);
        assertEquals("nothing moves behind the help", roadX, this.play.background.roadX[0]);
        assertEquals(0, this.player.signal.getFrame());
        this.game.pointerPressed(120, 150);
        Game.tick(1);
        assertEquals(1, this.player.signal.getFrame());
        assertFalse(PlayerSprites.introDone);
        assertEquals(0, this.player.playerX);
        final int coinX = this.coins[0].x;
        final int enemyX = this.enemies[0].x;
        Game.tick(2);
        assertTrue(PlayerSprites.introDone);
        assertFalse(this.player.signal.isVisible());
        // After the intro the car moves in 9 px per tick, so from 9 it reaches 63 six ticks later
        // and stops, being past 60, a quarter of 240.
        assertEquals(9, this.player.playerX);
        Game.tick(10);
        assertEquals("stops past a quarter of the screen", 63, this.player.playerX);
        // The road, coins and obstacles all shift by the same 8 px per scrolling tick, 88 px over
        // eleven steps, so they keep their places relative to each other.
        assertEquals(roadX - 11 * 8, this.play.background.roadX[0]);
        assertEquals(coinX - 11 * 8, this.coins[0].x);
        assertEquals(enemyX - 11 * 8, this.enemies[0].x);
        assertTrue(this.play.background.layerX[1] < 240);
        // A step that overshoots the left edge, as where it does not divide the screen width.
        for (int i = 0; i < 3; ++i) {
            // Road pieces sit at -236, 4 and 244; one 8 px step puts the first at -244, past a
            // full width, and it must rejoin at 236 + 240 = 476 rather than leave a gap.
            this.play.background.layerX[i] = i * 240 - 239;
            this.play.background.roadX[i] = i * 240 - 236;
        }
        Game.tick(1);
        assertEquals("the wrapped scenery continues the row", this.play.background.layerX[2] + 240, this.play.background.layerX[0]);
        assertEquals("the wrapped road continues the row", this.play.background.roadX[2] + 240, this.play.background.roadX[0]);
    }

    @Test
    public void keysAndArrowButtonsSteerWithinTheRoad() {
        drive();
        // Steering moves 9 px per tick: 200 to 191 upward, then down in steps to 218 at the lower
        // limit, up to 155 at the top, and one step back to 164.
        this.player.playerY = 200;
        this.game.keyPressed(50);
        Game.tick(1);
        assertEquals(191, this.player.playerY);
        this.game.keyReleased(50);
        Game.tick(1);
        assertEquals(191, this.player.playerY);
        this.game.keyPressed(56);
        Game.tick(30);
        this.game.keyReleased(56);
        assertEquals("the car stops at the bottom margin", 218, this.player.playerY);
        // (18, 234) lies on the upper arrow button and (18, 270) on the lower one, so holding them
        // steers like the number keys.
        this.game.pointerPressed(18, 234);
        Game.tick(30);
        this.game.pointerReleased(18, 234);
        assertEquals("the car stops at the road's top edge", 155, this.player.playerY);
        Game.tick(1);
        assertEquals(155, this.player.playerY);
        // A press followed by a tick gives exactly one step; releasing before the next tick stops
        // the car, which the single 9 px move to 164 shows.
        this.game.pointerPressed(18, 270);
        Game.tick(1);
        this.game.pointerReleased(18, 270);
        Game.tick(1);
        assertEquals(164, this.player.playerY);
    }

    @Test
    public void selectOrJumpButtonReleasedJumpsAndLandsWhereItBegan() {
        drive();
        this.player.playerY = 200;
        // Releasing this key starts the jump at once, without a tick, so `jumpState` is checked
        // straight away.
        this.game.keyReleased(-5);
        assertEquals(3, this.player.jumpState);
        int highest = 200;
        for (int i = 0; i < 16; ++i) {
            Game.tick(1);
            highest = Math.min(highest, this.player.playerY);
            // Releasing 2 or 8 in the air does not end the jump.
            this.game.keyReleased(50 + i % 2 * 6);
        }
        // Sixteen ticks are enough for a whole jump: the car rises 72 px from 200 to 128 and lands
        // back at 200 with `jumpState` at 0.
        assertEquals("up by the car's height", 128, highest);
        assertEquals(0, this.player.jumpState);
        assertEquals(200, this.player.playerY);
        this.game.pointerReleased(222, 270);
        assertEquals(3, this.player.jumpState);
        for (int i = 0; i < 16; ++i) {
            Game.tick(1);
            // Nor does releasing an arrow button.
            this.game.pointerReleased(18, 234 + i % 2 * 36);
        }
        assertEquals(0, this.player.jumpState);
        assertEquals(200, this.player.playerY);
    }

    @Test
    public void drivingIntoCoinCountsItOnceHidesItAndItComesBack() {
        drive();
        final CoinSprites coin = this.coins[0];
        // The coin is placed just right of the 72 px car and 24 px below its top, inside the car's
        // rows, so the scroll carries it into the car.
        coin.x = this.player.playerX + 72;
        coin.y = this.player.playerY + 24;
        // MicroEmulator 2.0.4's pixel-level collidesWith reads a 10-cell sheet right only on its
        // first cell, so the coin counts when that cell passes over the car.
        for (int i = 0; i < 13 && this.hud.coinCount == 0; ++i) {
            Game.tick(1);
        }
        assertEquals(1, this.hud.coinCount);
        assertFalse(coin.coinSprite.isVisible());
        assertTrue(coin.sparkling);
        // Twenty more ticks show the count does not grow while the coin is hidden, and that the
        // coin comes back off screen to the right.
        Game.tick(20);
        assertEquals(1, this.hud.coinCount);
        assertTrue("taken coins come back from the right", coin.x > 240);
        assertTrue(coin.coinSprite.isVisible());
    }

    @Test
    public void distanceGrowsEveryTenFramesAndOnlyANewBestIsSaved() throws Exception {
        SaveStore.saveValue("highScore", "2");
        // The run is started again so the HUD reads the best distance of 2 saved on the line
        // before.
        Game.choose(0);
        Game.game();
        drive();
        assertEquals("MaxDist starts at the saved best", 2, HudState.maxDistance);
        // Distance grows by one every ten ticks, so 1 does not beat the saved 2 and nothing is
        // written; after thirty ticks 3 beats it.
        Game.tick(10);
        assertEquals(1, HudState.distance);
        assertEquals("2", SaveStore.loadValue("highScore", ""));
        Game.tick(20);
        assertEquals(3, HudState.distance);
        assertEquals(3, HudState.maxDistance);
        final RecordStore store = RecordStore.openRecordStore("save", false);
        try {
            int found = 0;
            // Records are scanned to prove the new best replaced the old one instead of being
            // added beside it.
            for (int i = 1; i <= store.getNumRecords(); ++i) {
                final String record = new String(store.getRecord(i));
                if (record.startsWith("#highScore#")) {
                    assertEquals("#highScore#" + HudState.maxDistance, record);
                    ++found;
                }
            }
            assertEquals(1, found);
        }
        finally {
            store.closeRecordStore();
        }
        assertTrue(Game.hasColour(Game.paint(this.game), 0xffffff, 32, 60));
    }

    @Test
    public void obstacleOnTheOtherSideOfTheRoadPassesBehindAndOneInTheCarsRowCrashesIt() {
        drive();
        // Thirty ticks upward leave the car at the road's top edge, so an obstacle at y 200 runs
        // in another row.
        this.game.keyPressed(50);
        Game.tick(30);
        this.game.keyReleased(50);
        final EnemySprites enemy = this.enemies[0];
        enemy.type = 0;
        enemy.x = this.player.playerX + 72;
        enemy.y = 200;
        Game.tick(20);
        // An obstacle counts as passed once its right side, 60 px past its x, is left of the car.
        assertTrue("passed behind the car", enemy.x + 60 < this.player.playerX);
        assertFalse(this.player.collided);
        enemy.x = this.player.playerX + 72;
        enemy.y = this.player.playerY;
        Game.tick(12);
        assertFalse("crashed", MainMidlet.running);
    }

    @Test
    public void crashPlaysDeathShowsGameOverAndReturnsToSplashThenMenuAndNextRunStartsAtRest() {
        drive();
        final EnemySprites enemy = this.enemies[0];
        enemy.type = 0;
        // The obstacle is put right on the car and a jump is started; one tick later the car has
        // still collided, so a jump does not protect it.
        enemy.x = this.player.playerX;
        enemy.y = this.player.playerY;
        this.game.keyReleased(-5);
        Game.tick(1);
        assertTrue(this.player.collided);
        Game.tick(3);
        assertFalse(MainMidlet.running);
        assertEquals("the game-over image", 0xa00000, Game.pixel(this.game, 120, 160));
        // Forty ticks after game over the screen is in transition, and one more shows the splash.
        Game.tick(40);
        assertEquals(MainMidlet.transition, MainMidlet.currentScreen);
        Game.tick(1);
        assertEquals(MainMidlet.splashScreen, MainMidlet.currentScreen);
        leaveToMenu();
        assertEquals("by the splash", -1, SettingsScreen.nextTransition);
        Game.choose(0);
        Game.game();
        // Starting a new run must reset the jump that was active at the crash.
        assertEquals("the crashed jump is not carried on", 0, this.player.jumpState);
    }

    @Test
    public void adZonesCycleOneToThreeFreezeTheWorldAndSelectRequestsTheAd() throws Exception {
        drive();
        // Each press of -2 moves the zone 3, then 1; -1 moves it back from 1 to 3, then on to 2,
        // and none of these steps needs a tick.
        this.game.keyPressed(-2);
        assertEquals(3, Game.field(this.play, "touchZone"));
        final int roadX = this.play.background.roadX[0];
        Game.tick(2);
        assertEquals("frozen", roadX, this.play.background.roadX[0]);
        assertEquals("the lower ad area is highlighted", 0x0000ff, Game.pixel(this.game, 57, 316));
        this.game.keyPressed(-2);
        assertEquals(1, Game.field(this.play, "touchZone"));
        assertEquals("the upper ad area is highlighted", 0x0000ff, Game.pixel(this.game, 57, 2));
        this.game.keyPressed(-1);
        assertEquals(3, Game.field(this.play, "touchZone"));
        this.game.keyPressed(-5);
        // Selecting while zone 3 is active sends an outside request; the test waits for it before
        // going on.
        Game.waitForRequest();
        this.game.keyPressed(-1);
        assertEquals(2, Game.field(this.play, "touchZone"));
        Game.tick(1);
        // The world scrolls again, 8 px in one tick, once zone 2 is active, so that zone does not
        // freeze the world.
        assertEquals(roadX - 8, this.play.background.roadX[0]);
        this.game.keyPressed(-1);
        this.game.keyPressed(-6);
        leaveToMenu();
        Game.choose(0);
        Game.game();
        // A run left while a zone was frozen must not stay frozen: three ticks after dismissing
        // the help the intro is done.
        this.game.keyReleased(53);
        Game.tick(3);
        assertTrue("a run left in an ad zone does not hold the next", PlayerSprites.introDone);
    }

    @Test
    public void leftSoftKeyLeavesToMenu() {
        drive();
        this.game.keyPressed(-6);
        assertEquals(MainMidlet.menuScreen, MainMidlet.currentScreen);
        leaveToMenu();
    }

    @Test
    public void rightSoftKeyLeavesToMenu() {
        drive();
        this.game.keyPressed(-7);
        leaveToMenu();
    }

    @Test
    public void bottomLeftCornerLeavesToMenu() {
        drive();
        this.game.pointerPressed(5, 315);
        this.game.pointerReleased(5, 315);
        leaveToMenu();
        assertTrue(Game.requests.isEmpty());
    }

    @Test
    public void bottomStripLeavesAndRequestsTheAd() {
        drive();
        this.game.pointerReleased(120, 315);
        leaveToMenu();
        assertTrue(Game.requests.contains("http://social.example/page"));
    }

    @Test
    public void soundsStaySilentWithoutFailureWhereNoSoundLine() {
        final SoundManager sound = Game.midlet().sound;
        // Each sound id from 1 to 5 is played and stopped; the test passes if no call throws and
        // the run then keeps going.
        for (int id = 1; id <= 5; ++id) {
            sound.play(id);
            sound.stop(id);
        }
        drive();
        Game.tick(5);
        assertTrue(MainMidlet.running);
    }

    @Test
    public void respawnPlacesCoinsAndObstaclesOnTheRoad() {
        final boolean[] types = new boolean[3];
        // Three hundred respawns are enough to see all three obstacle types; type 2 always sits at
        // y 160, while coins and other obstacles land anywhere in the road's rows.
        for (int i = 0; i < 300; ++i) {
            this.coins[0].coinSprite.setVisible(false);
            this.coins[0].respawn(600);
            assertEquals(600, this.coins[0].x);
            assertTrue(this.coins[0].coinSprite.isVisible());
            assertTrue(this.coins[0].y >= 160 && this.coins[0].y <= 288 - 24);
            this.enemies[0].respawn(1200);
            assertEquals(1200, this.enemies[0].x);
            types[this.enemies[0].type] = true;
            if (this.enemies[0].type == 2) {
                assertEquals(160, this.enemies[0].y);
            }
            else {
                assertTrue(this.enemies[0].y >= 160 && this.enemies[0].y <= 288 - 60);
            }
        }
        assertTrue(types[0] && types[1] && types[2]);
    }
}
