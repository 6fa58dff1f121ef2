/*
 * Abstract drawable with a priority, defaulting to 1, painted into a given rectangle.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Renderable {

    public int priority = 1;

    public abstract void paint(int x, int y, int w, int h, Graphics g);

}
