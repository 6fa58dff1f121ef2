import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu backdrop made of three images over two colours: the upper half of the rectangle takes
 * the first colour and the lower half the second; the top image sits at the top left, the bar
 * image along the bottom and the figure at the bottom left, over the bar. A border of priority
 * pixels in the third colour frames it.
 */
public class ImageSetBackground extends Background {
    private Image figure;
    private Image top;
    private Image bar;
    private final int topColor;
    private final int bottomColor;
    private final int borderColor;

    public ImageSetBackground(String figurePath, String topPath, String barPath,
            int topColor, int bottomColor, int borderColor, int priority) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        this.borderColor = borderColor;
        this.priority = priority;
        try {
            figure = Styles.loadImage(figurePath, this, false);
            top = Styles.loadImage(topPath, this, false);
            bar = Styles.loadImage(barPath, this, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void paint(int x, int y, int w, int h, Graphics g) {
        g.setColor(topColor);
        g.fillRect(x, y, w, h / 2);
        g.setColor(bottomColor);
        // h - h/2 so an odd height loses no row. For example, h=11 gives halves of 5 and 6.
        g.fillRect(x, y + h / 2, w, h - h / 2);
        if (top != null) {
            g.drawImage(top, x, y, Graphics.TOP | Graphics.LEFT);
        }
        // Each image is drawn only if it loaded. A failing load leaves that image and those loaded
        // after it null.
        if (bar != null) {
            g.drawImage(bar, x, y + h, Graphics.BOTTOM | Graphics.LEFT);
        }
        // Drawn after the bar so the figure lies over it.
        if (figure != null) {
            g.drawImage(figure, x, y + h, Graphics.BOTTOM | Graphics.LEFT);
        }
        g.setColor(borderColor);
        for (int i = 0; i < priority; i++) {
            // Each ring is one pixel further in. drawRect covers w+1 pixels, hence w-1-2i. For
            // example, w=10 with priority 2 gives rings 10 and 8 pixels wide.
            g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
        }
    }
}
