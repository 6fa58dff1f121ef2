/*
 * Adds an optional state icon before a text label: kind 1 gives a round bullet, kind 2 a check
 * box, other kinds none. Icons are drawn once into static images shared by all instances and are
 * fetched lazily on the first layout. layout reserves room for the icon and grows the height to
 * fit it. paintContent draws the chosen icon and shifts the label past it. setSelected and toggle
 * switch between the on and off images.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CheckItem extends IconLabel
{
    /**
     * Static, so every instance uses the images drawn with the color of whichever instance created
     * them first.
     */
    private static Image bulletImage;
    private static Image circleImage;
    private static Image checkedBoxImage;
    private static Image boxImage;
    private boolean isCheckBox;
    private Image onIcon;
    private Image offIcon;
    public boolean selected;
    private Image currentIcon;
    private int iconOffsetX;
    private int iconOffsetY;
    public boolean hasIcon;
    private int kind;
    private int color;
    private boolean singleImage;
    
    public CheckItem(final String text, final Image image, final int kind, final StyleSheet styleSheet) {
        super(text, image, styleSheet);
        // Only kinds 1 and 2 get an icon; isCheckBox picks box images over round ones.
        this.hasIcon = (kind == 1 || kind == 2);
        this.kind = kind;
        this.isCheckBox = (this.kind == 2);
    }
    
    /**
     * With a 12-pixel icon and paddingHorizontal 4, iconOffsetX is 16 and the text is laid out 16
     * pixels narrower, then contentWidth grows back by 16. Text 8 high beside a 12-high icon gives
     * iconOffsetY 4 and contentHeight 12, so the text bottom lines up with the icon's.
     */
    public void layout(final int width, final int maxWidth) {
        if (!this.hasIcon) {
            super.layout(width, maxWidth);
            return;
        }
        // Icons are fetched once per item and reused on later layouts.
        if (this.onIcon == null) {
            this.onIcon = this.makeOnIcon();
        }
        if (this.offIcon == null && !this.singleImage) {
            this.offIcon = this.makeOffIcon();
        }
        int iconWidth = this.onIcon.getWidth();
        if (!this.singleImage && this.offIcon.getWidth() > iconWidth) {
            iconWidth = this.offIcon.getWidth();
        }
        final int iconOffsetX = iconWidth + this.paddingHorizontal;
        this.iconOffsetX = iconOffsetX;
        int iconHeight = this.onIcon.getHeight();
        if (!this.singleImage && this.offIcon.getHeight() > iconHeight) {
            iconHeight = this.offIcon.getHeight();
        }
        super.layout(width - iconOffsetX, maxWidth - iconOffsetX);
        this.contentWidth += iconOffsetX;
        if (this.contentHeight < iconHeight) {
            this.iconOffsetY = iconHeight - this.contentHeight;
            this.contentHeight = iconHeight;
        }
        else {
            this.iconOffsetY = 0;
        }
        // The icon is chosen again here because setSelected before the first layout finds the
        // icons still null and leaves currentIcon null.
        if (this.selected) {
            this.currentIcon = this.onIcon;
        }
        else {
            this.currentIcon = this.offIcon;
        }
    }
    
    private Image makeOnIcon() {
        if (this.isCheckBox) {
            if (CheckItem.checkedBoxImage == null) {
                // A 12x12 box of two nested outlines crossed by both diagonals.
                CheckItem.checkedBoxImage = Image.createImage(12, 12);
                final Graphics graphics = CheckItem.checkedBoxImage.getGraphics();
                graphics.setColor(this.color);
                graphics.drawRect(0, 0, 11, 11);
                graphics.drawRect(1, 1, 9, 9);
                graphics.drawLine(0, 0, 11, 11);
                graphics.drawLine(11, 0, 0, 11);
            }
            return CheckItem.checkedBoxImage;
        }
        if (CheckItem.bulletImage == null) {
            // An 11x11 square filled with the color, a white disk 9 across, then a colored dot 5
            // across in the middle.
            CheckItem.bulletImage = Image.createImage(11, 11);
            final Graphics graphics = CheckItem.bulletImage.getGraphics();
            graphics.setColor(this.color);
            graphics.fillRect(0, 0, 12, 12);
            graphics.setColor(16777215);
            graphics.fillArc(1, 1, 9, 9, 0, 360);
            graphics.setColor(this.color);
            graphics.fillArc(3, 3, 5, 5, 0, 360);
        }
        return CheckItem.bulletImage;
    }
    
    private Image makeOffIcon() {
        if (this.isCheckBox) {
            if (CheckItem.boxImage == null) {
                CheckItem.boxImage = Image.createImage(12, 12);
                final Graphics graphics = CheckItem.boxImage.getGraphics();
                graphics.setColor(this.color);
                graphics.drawRect(0, 0, 11, 11);
                graphics.drawRect(1, 1, 9, 9);
            }
            return CheckItem.boxImage;
        }
        if (CheckItem.circleImage == null) {
            // The same white disk on a colored square, without the inner dot.
            CheckItem.circleImage = Image.createImage(11, 11);
            final Graphics graphics = CheckItem.circleImage.getGraphics();
            graphics.setColor(this.color);
            graphics.fillRect(0, 0, 12, 12);
            graphics.setColor(16777215);
            graphics.fillArc(1, 1, 9, 9, 0, 360);
        }
        return CheckItem.circleImage;
    }
    
    public void paintContent(int x, int y, int left, final int right, final Graphics graphics) {
        if (this.hasIcon) {
            if (this.currentIcon != null) {
                // The icon sits at the top-left of the content area, and the label is then shifted
                // right by iconOffsetX and down by iconOffsetY.
                graphics.drawImage(this.currentIcon, x, y, Graphics.TOP | Graphics.LEFT);
            }
            x += this.iconOffsetX;
            left += this.iconOffsetX;
            y += this.iconOffsetY;
        }
        super.paintContent(x, y, left, right, graphics);
    }
    
    public void applyStyle(final StyleSheet styleSheet) {
        super.applyStyle(styleSheet);
        if (this.hasIcon) {}
    }
    
    /**
     * Only swaps the icon and requests no repaint.
     */
    public void setSelected(final boolean selected) {
        this.selected = selected;
        if (selected) {
            this.currentIcon = this.onIcon;
        }
        else {
            this.currentIcon = this.offIcon;
        }
    }
    
    public void toggle() {
        this.setSelected(!this.selected);
    }
}
