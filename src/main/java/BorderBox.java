/*
 * Draws a one-color outline whose thickness in pixels is the priority value.
 */
import javax.microedition.lcdui.Graphics;

public class BorderBox extends Renderable
{
    private final int color;
    
    public BorderBox(final int color, final int priority) {
        this.color = color;
        this.priority = priority;
    }
    
    public void paint(final int x, final int y, final int width, final int height, final Graphics graphics) {
        graphics.setColor(this.color);
        graphics.drawRect(x, y, width, height);
        if (this.priority > 1) {
            // Priority 3 adds insets 2 and 1 to the outer rectangle, giving a border three pixels
            // thick.
            for (int inset = this.priority - 1; inset > 0; --inset) {
                graphics.drawRect(x + inset, y + inset, width - 2 * inset, height - 2 * inset);
            }
        }
    }
}
