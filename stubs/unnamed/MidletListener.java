// Stand-in for the advertising SDK's MIDlet callbacks: the real SDK cannot be had. The Loader
// calls these on the MIDlet that it was handed.
package unnamed;

public interface MidletListener
{
    public void constructorMainApp();

    public void startMainApp();

    public void resumeMainApp();

    public void destroyApp(boolean unconditional);
}
