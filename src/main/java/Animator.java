/**
 * The one thread that drives every animation: on a short fixed period it asks the screen on
 * display whether it needs an update and repaints it when it does.
 */
public class Animator extends Thread {

    private static final long PERIOD = 80;

    public void run() {
        while (true) {
            try {
                Thread.sleep(PERIOD);
            } catch (InterruptedException e) {
                return;
            }
            // Read once into a local so the null check and both calls act on the same screen, even
            // if it is switched meanwhile.
            GameScreen screen = Styles.currentScreen;
            if (screen != null && screen.needsUpdate()) {
                screen.repaint();
            }
        }
    }
}
