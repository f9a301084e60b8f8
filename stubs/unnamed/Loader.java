// Stand-in for the advertising SDK's Loader: the real SDK cannot be had. It serves no ad, so it
// goes straight on to the MIDlet's callbacks and shows what the MIDlet asks it to show.
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class Loader
{
    private MIDlet midlet;
    private MidletListener listener;

    public Loader(final MIDlet midlet, final String key) {
        super();
        this.midlet = midlet;
        this.listener = (MidletListener) midlet;
        this.listener.constructorMainApp();
        this.listener.startMainApp();
    }

    public final void loadScreen() {
        this.listener.resumeMainApp();
    }

    public final void show(final Displayable displayable) {
        Display.getDisplay(this.midlet).setCurrent(displayable);
    }

    public final void exit() {
        this.listener.destroyApp(true);
    }
}
