import javax.microedition.lcdui.Graphics;

/**
 * Fills a rectangle with four horizontal bands, one colour each, from top to bottom.
 */
public class FourColorPanel extends Background {
    private final int[] colors;

    public FourColorPanel(int color1, int color2, int color3, int color4) {
        colors = new int[] { color1, color2, color3, color4 };
    }

    public void paint(int x, int y, int w, int h, Graphics g) {
        for (int i = 0; i < colors.length; i++) {
            // Band edges come from h*i/4, so rounding leaves no gaps. For example, h=10 gives
            // bands 2, 3, 2 and 3 high.
            int top = y + h * i / colors.length;
            g.setColor(colors[i]);
            g.fillRect(x, top, w, y + h * (i + 1) / colors.length - top);
        }
    }
}
