import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fills a rectangle with a colour and draws an image at the given anchor inside it.
 */
public class ImageBackground extends Background {
    private final int color;
    private final int anchor;
    private Image image;

    public ImageBackground(int color, String imagePath, int anchor) {
        this.color = color;
        this.anchor = anchor;
        try {
            // If loading fails the background is the colour alone.
            image = Styles.loadImage(imagePath, this, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void paint(int x, int y, int w, int h, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
        // The image is null when loading failed, and then only the colour is painted.
        if (image != null) {
            int ax = x;
            int ay = y;
            // The reference point moves to the spot the anchor names. For example, HCENTER|VCENTER
            // in a 100x40 rectangle draws centred on x+50, y+20.
            if ((anchor & Graphics.HCENTER) != 0) {
                ax += w / 2;
            } else if ((anchor & Graphics.RIGHT) != 0) {
                ax += w;
            }
            if ((anchor & Graphics.VCENTER) != 0) {
                ay += h / 2;
            } else if ((anchor & Graphics.BOTTOM) != 0) {
                ay += h;
            }
            g.drawImage(image, ax, ay, anchor);
        }
    }
}
