package MyGame;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * One Player per sound id: 1 the background loop, 2 coin, 3 crash, 5 engine. A device with no
 * sound line gives no Player, and that sound stays silent.
 */
public final class SoundManager implements PlayerListener
{
    private int[] soundIds = new int[] { 1, 2, 3, 5 };
    private Player[] players = new Player[6];
    private boolean[] playing = new boolean[6];

    public SoundManager(final midMain midlet) {
        super();
        for (int i = 0; i < this.soundIds.length; ++i) {
            this.load(this.soundIds[i]);
        }
    }

    private void load(final int id) {
        this.players[id] = null;
        try {
            this.players[id] = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/" + id + ".wav"), "audio/x-wav");
            this.players[id].addPlayerListener(this);
        }
        catch (Exception ex) {
            // No sound line, or the sound could not be read.
        }
    }

    /**
     * Starts the sound unless it is already playing, and only while sound is on. Sound 1 loops.
     */
    public final void play(final int id) {
        if (Layout.soundOn && this.players[id] != null && !this.playing[id]) {
            this.playing[id] = true;
            try {
                if (id == 1) {
                    this.players[id].setLoopCount(-1);
                }
                this.players[id].start();
            }
            catch (MediaException ex) {
                this.playing[id] = false;
            }
        }
    }

    public final void stop(final int id) {
        if (this.players[id] != null && this.playing[id]) {
            try {
                this.players[id].stop();
            }
            catch (MediaException ex) {}
        }
    }

    /**
     * A sound that ended or was stopped gets a fresh Player, since some devices close it then.
     */
    public final void playerUpdate(final Player player, final String event, final Object eventData) {
        if (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.STOPPED.equals(event)) {
            for (int i = 0; i < this.soundIds.length; ++i) {
                final int id = this.soundIds[i];
                if (this.players[id] == player && this.playing[id]) {
                    this.playing[id] = false;
                    player.close();
                    this.load(id);
                }
            }
        }
    }
}
