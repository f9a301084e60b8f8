// Stand-in for the advertising SDK's Assets: the real SDK cannot be had. No ad is served, so
// bannerImage and adImage stay null and the game draws its own fallbacks.
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Assets
{
    public static Image bannerImage;
    public static Image adImage;

    public Assets(final MIDlet midlet, final String key) {
        super();
    }

    /**
     * Only reached with a banner loaded, which never happens here.
     */
    public final void showAd() {
    }
}
