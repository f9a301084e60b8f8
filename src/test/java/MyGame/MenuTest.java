/*
 * Drives the menu as a user would, through keys, releases, touches and rotation, and reads the
 * results from fresh paints and the shared static state. highlighted finds the selected tile by
 * checking each tile's centre pixel against its full colour. Tests that change static state, such
 * as the sound switch or the screen size, restore it in finally. This matters because every test
 * shares one MIDlet, which @Before restarts after the exit test ends it.
 */
package MyGame;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.util.Properties;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The start and the menu, at 240 x 320. The large tile 0 lies at x 160..240, y
 * 208..288; tile 1 at x 0..40, y 248..288; tiles 2..5 along y 32..72 at x 0, 40, 160 and 200.
 */
public class MenuTest
{
    /**
     * One centre and one full colour per tile, both in tile order.
     */
    private static final int[][] TILE_CENTRES = { { 200, 248 }, { 20, 268 }, { 20, 52 }, { 60, 52 }, { 180, 52 }, { 220, 52 } };
    private static final int[] TILE_COLOURS = { 0x28aa3c, 0x3c5ac8, 0xc87828, 0x963cb4, 0xbe2828, 0x28a0aa };

    @Before
    public void start() {
        Game.midlet();
        // Clears earlier page requests so that waitForRequest only sees requests made by this
        // test.
        Game.requests.removeAllElements();
    }

    /** The tile drawn at full colour, or -1 when every tile is dimmed. */
    private static int highlighted(final MenuCanvas menu) {
        final Image image = Game.paint(menu);
        int found = -1;
        for (int i = 0; i < TILE_CENTRES.length; ++i) {
            if (Game.pixel(image, TILE_CENTRES[i][0], TILE_CENTRES[i][1]) == TILE_COLOURS[i]) {
                assertEquals("only one tile is highlighted", -1, found);
                found = i;
            }
        }
        return found;
    }

    /** Any key release, and then any touch, returns from the tile's screen to the menu. */
    private static void returnsOnKeyAndTouch(final MenuCanvas menu, final int tile) {
        // 53 is the '5' key, which has no menu role, so this shows that any key release works.
        menu.keyReleased(53);
        assertEquals(0, MenuCanvas.screen);
        // Reopens the same tile, then touches a corner far from any tile.
        Game.choose(tile).pointerReleased(1, 1);
        assertEquals(0, MenuCanvas.screen);
    }

    @Test
    public void startShowsLoadingBarThenSplashThenMenuWithFirstTileHighlighted() {
        final String seen = Game.startScreens.toString();
        // Checks only the end of the list, since "none" may be recorded before the first canvas
        // shows.
        assertTrue(seen, seen.endsWith("loading, splash, menu]"));
        assertTrue("splash for about a second: " + Game.splashMillis, Game.splashMillis >= 900 && Game.splashMillis < 3000);
        assertEquals(0, highlighted(Game.menu()));
    }

    @Test
    public void upAndDownMoveOverSevenPositionsAndWrap() {
        final MenuCanvas menu = Game.menu();
        for (int i = 1; i <= 5; ++i) {
            menu.keyPressed(-2);
            assertEquals(i, highlighted(menu));
        }
        // Position 6 has no tile: it highlights the advertisement strip.
        menu.keyPressed(-2);
        assertEquals(-1, highlighted(menu));
        menu.keyPressed(-2);
        assertEquals(0, highlighted(menu));
        menu.keyPressed(-1);
        assertEquals(-1, highlighted(menu));
        menu.keyPressed(-1);
        assertEquals(5, highlighted(menu));
    }

    @Test
    public void touchInsideTileSelectsAndActsButItsEdgeMisses() {
        final MenuCanvas menu = Game.menu();
        // x 0 is tile 2's left edge and is not counted as inside, while x 20 is its centre and
        // opens screen 2.
        menu.pointerReleased(0, 52);
        assertEquals(0, MenuCanvas.screen);
        menu.pointerReleased(20, 52);
        assertEquals(2, MenuCanvas.screen);
    }

    @Test
    public void playShowsLoadingBarThenGameWithHelpOverlay() {
        final midMain m = Game.midlet();
        Game.choose(0);
        Game.waitFor(new Game.Condition() {
            public boolean holds() {
                return Game.current() instanceof SettingsScreen;
            }
        });
        // Game.game parks Navigator, so the paints below see one settled frame.
        final MainMidlet game = Game.game();
        assertSame(m.gameScreen, Game.current());
        assertTrue(MainMidlet.running);
        // The centre pixel must change once a key release dismisses the help overlay.
        final int withHelp = Game.pixel(game, 120, 100);
        game.keyReleased(53);
        assertTrue("the help overlay is gone", withHelp != Game.pixel(game, 120, 100));
    }

    @Test
    public void pageTileRequestsThePageAndShowsMenuAgain() {
        final MenuCanvas menu = Game.choose(1);
        Game.waitForRequest();
        assertSame(menu, Game.current());
        assertEquals(0, MenuCanvas.screen);
    }

    @Test
    public void controlsReturnOnAnyKeyReleaseOrTouch() {
        final MenuCanvas menu = Game.choose(2);
        assertEquals(2, MenuCanvas.screen);
        // The title is drawn in yellow on the first line.
        assertTrue(Game.hasColour(Game.paint(menu), 0xffff00, 0, 16));
        returnsOnKeyAndTouch(menu, 2);
    }

    @Test
    public void soundTileTogglesAndDrawsSoundOffTile() {
        final MenuCanvas menu = Game.choose(3);
        try {
            // Choosing the tile has already switched sound off. Its sound-off image replaces the
            // full colour, so no tile reads as highlighted.
            assertFalse(Layout.soundOn);
            assertEquals("the sound-off tile covers tile 3", -1, highlighted(menu));
            menu.keyReleased(-5);
            assertTrue(Layout.soundOn);
            assertEquals(3, highlighted(menu));
        }
        finally {
            // soundOn is static and shared, so it is turned back on even when an assertion fails.
            Layout.soundOn = true;
        }
    }

    @Test
    public void exitEndsTheMidlet() {
        final midMain m = Game.midlet();
        Game.choose(4);
        // mainCanvas is cleared at once. The MIDlet's exit is awaited, and the next @Before then
        // starts a fresh one.
        assertNull(m.mainCanvas);
        Game.waitFor(new Game.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != m;
            }
        });
    }

    @Test
    public void aboutShowsManifestAttributesAndReturnsOnKeyOrTouch() throws Exception {
        final Properties manifest = new Properties();
        manifest.load(new FileInputStream("src/main/MANIFEST.MF"));
        final midMain m = Game.midlet();
        // The emulator reads the attributes from the same manifest, so these compare the MIDlet's
        // values with the file.
        assertEquals(manifest.getProperty("MIDlet-Name"), m.getAppProperty("MIDlet-Name"));
        assertEquals(manifest.getProperty("MIDlet-Version"), m.getAppProperty("MIDlet-Version"));
        assertEquals(manifest.getProperty("MIDlet-Vendor"), m.getAppProperty("MIDlet-Vendor"));
        final MenuCanvas menu = Game.choose(5);
        assertEquals(1, MenuCanvas.screen);
        final Image about = Game.paint(menu);
        assertTrue("the name line is yellow", Game.hasColour(about, 0xffff00, 0, Layout.textFont.getHeight()));
        // Rows 6 to 11, in text-line heights, hold the disclaimer.
        assertTrue("the disclaimer is white", Game.hasColour(about, 0xffffff, 6 * Layout.textFont.getHeight(), 11 * Layout.textFont.getHeight()));
        returnsOnKeyAndTouch(menu, 5);
    }

    @Test
    public void advertisementWithoutBannerRequestsThePage() {
        // Position 6 is the advertisement strip. With no banner, selecting it and touching y 315
        // below the tiles both request the page.
        Game.choose(6);
        Game.waitForRequest();
        Game.requests.removeAllElements();
        Game.menu().pointerReleased(120, 315);
        Game.waitForRequest();
    }

    @Test
    public void rotationWithBothSidesChangedShowsPromptAndIgnoresInput() {
        final MenuCanvas menu = Game.menu();
        try {
            // Swapping both sides to 320 x 240 clears sizeOk. The DOWN and SELECT that follow must
            // then be ignored, and the paint shows the prompt, with tile 0's centre black.
            menu.sizeChanged(320, 240);
            assertFalse(Layout.sizeOk);
            menu.keyPressed(-2);
            menu.keyReleased(-5);
            final Image prompt = Game.paint(menu);
            assertTrue("the prompt is white text on black", Game.hasColour(prompt, 0xffffff, 0, 320));
            assertEquals(0, Game.pixel(prompt, 200, 248));
            // Only the width still matches at 240 x 400, and one matching side is enough to set
            // sizeOk again. Tile 0 still being highlighted proves that the DOWN press was dropped.
            menu.sizeChanged(240, 400);
            assertTrue("one side still matches", Layout.sizeOk);
            assertEquals("the key was ignored", 0, highlighted(menu));
        }
        finally {
            // Restores 240 x 320, which the tile coordinates of every other test depend on.
            menu.sizeChanged(240, 320);
        }
    }
}
