/*
 * Checks the save store, the sprite toggle and image scaling against the running MIDlet.
 * AnimatedSprites needs the MIDlet's game canvas, so each test first makes sure the MIDlet is up.
 */
package MyGame;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The save store, the sprite toggle and the scaling that every image passes through.
 */
public class CallsTest
{
    @Before
    public void start() {
        Game.midlet();
    }

    /**
     * Lists every record, each followed by '|', so matching "#lives#1|" also proves that the
     * record ends after the value. It opens the store without creating it and reads ids 1 to
     * getNumRecords, so it expects saveValue to have made the store and left no gaps in the ids.
     */
    private static String records() throws Exception {
        final RecordStore store = RecordStore.openRecordStore("save", false);
        final StringBuffer all = new StringBuffer();
        for (int i = 1; i <= store.getNumRecords(); ++i) {
            all.append(new String(store.getRecord(i))).append('|');
        }
        store.closeRecordStore();
        return all.toString();
    }

    @Test
    public void saveValueAddsThenOverwritesTheRecordHoldingTheKey() throws Exception {
        assertEquals("", SaveStore.saveValue("lives", "1"));
        final String added = records();
        assertTrue(added, added.indexOf("#lives#1|") >= 0);
        assertEquals("", SaveStore.saveValue("lives", "2"));
        final String overwritten = records();
        // The new dump must equal the old one with only that value swapped, so the record was
        // rewritten in place and no second "lives" record was added.
        assertEquals(added.replace("#lives#1|", "#lives#2|"), overwritten);
    }

    @Test
    public void toggleSpritesLeavesExactlyOneVisibleAlternating() {
        final AnimatedSprites sprites = new AnimatedSprites(Game.midlet().gameScreen);
        sprites.spriteOn = new Sprite(Image.createImage(1, 1));
        sprites.spriteOff = new Sprite(Image.createImage(1, 1));
        // New sprites start visible, so offShown starts false and the first toggle must leave
        // spriteOff showing.
        boolean offShown = sprites.spriteOff.isVisible() && !sprites.spriteOn.isVisible();
        for (int i = 0; i < 4; ++i) {
            sprites.toggleSprites();
            assertTrue(sprites.spriteOn.isVisible() != sprites.spriteOff.isVisible());
            assertTrue("alternates", offShown != sprites.spriteOff.isVisible());
            offShown = sprites.spriteOff.isVisible();
        }
    }

    @Test
    public void scaleGivesExactSizeAndKeepsAlpha() {
        final Image source = Image.createRGBImage(new int[] { 0x00000000, 0xffff0000 }, 2, 1, true);
        // Column x reads source column x*2/4, so columns 0 and 1 get the transparent pixel and
        // columns 2 and 3 the red one. Every row reads source row 0.
        final Image scaled = Layout.scale(source, 4, 3);
        assertEquals(4, scaled.getWidth());
        assertEquals(3, scaled.getHeight());
        final int[] rgb = new int[12];
        scaled.getRGB(rgb, 0, 4, 0, 0, 4, 3);
        for (int i = 0; i < rgb.length; ++i) {
            if (i % 4 < 2) {
                assertEquals(0, rgb[i] >>> 24);
            }
            else {
                assertEquals(0xffff0000, rgb[i]);
            }
        }
    }
}
