/*
 * Fills a rectangle with a symmetric vertical gradient: the rows at the top and bottom edges use
 * topColor and the middle row reaches bottomColor, with each RGB channel interpolated separately.
 * Drawing is clipped to both the caller's clip and the rectangle. The caller's clip is then
 * restored and a one-pixel border is drawn in borderColor.
 */
import javax.microedition.lcdui.Graphics;

public class GradientBackground extends Background {
    private int topColor;
    private int bottomColor;
    private int borderColor;
    private int cachedHeight = -2;
    private int cachedWidth;

    public GradientBackground(int topColor, int bottomColor, int borderColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        this.borderColor = borderColor;
    }

    /**
     * Moves from toward to by step/total of the distance. Example: 0 toward 255 with step 5 of 10
     * gives 127. A total of zero, from a height of one pixel, keeps from.
     */
    private int stepToward(int from, int to, int step, int total) {
        if (from != to && total != 0) {
            if (from < to) {
                // Integer division truncates toward from; for example 200 toward 100 with step 3
                // of 4 gives 200 - 75 = 125.
                from += ((to - from) * step) / total;
            } else {
                from -= ((from - to) * step) / total;
            }
        }
        return from;
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int clipwidth = g.getClipWidth();
        int cliprheight = g.getClipHeight();
        // clipRect intersects with the current clip, so the gradient stays inside both the
        // rectangle and the caller's area.
        g.clipRect(x, y, width, height);
        g.setColor(bottomColor);
        // Colours are 0xRRGGBB ints; each channel is shifted down and masked to 0..255.
        int r1 = 0xFF & (topColor >>> 16);
        int g1 = 0xFF & (topColor >>> 8);
        int b1 = 0xFF & (topColor >>> 0);

        int r2 = 0xFF & (bottomColor >>> 16);
        int g2 = 0xFF & (bottomColor >>> 8);
        int b2 = 0xFF & (bottomColor >>> 0);
        if (cachedHeight != height || cachedWidth != width) {
            cachedHeight = height;
            cachedWidth = width;
        }
        // blend from the top and bottom edges toward the middle
        for (int i = 0; i < (height / 2) + 1; i++) {
            g.setColor(stepToward(r1, r2, i, height / 2),
                       stepToward(g1, g2, i, height / 2),
                       stepToward(b1, b2, i, height / 2));
            g.drawLine(x, y + i, x + width, y + i);
            g.drawLine(x, y + height - i, x + width, y + height - i);
        }
        g.setColor(bottomColor);
        g.setClip(clipx, clipy, clipwidth, cliprheight);
        // draw a border
        g.setColor(borderColor);
        // The border is drawn after the clip is restored, on rows y and y+height-1 and columns x
        // and x+width-1.
        g.drawLine(x, y, x + width, y);
        g.drawLine(x, y + height - 1, x + width, y + height - 1);
        g.drawLine(x, y, x, y + height);
        g.drawLine(x + width - 1, y, x + width - 1, y + height);
    }
}
