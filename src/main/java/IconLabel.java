/*
 * Draws a text label together with an optional image and lays the two out side by side or stacked,
 * depending on alignment. Alignments 4 and 8 put the image beside the text and narrow the width
 * given to TextLabel's layout; any other value stacks the image and adds its height. paintContent
 * draws the image with the matching Graphics anchor and then shifts the offsets or clip bounds
 * passed to TextLabel's painting.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconLabel extends TextLabel {
    public Image icon;
    /**
     * Values 4 and 8 place the icon beside the text, 16 and 32 stack it, and any other value
     * centres it.
     */
    private int alignment;
    private int iconHeight;
    private int iconWidth;
    private int iconOffset;

    public IconLabel(String text, Image icon, StyleSheet style) {
        super(null, text, 1, style);
        this.alignment = 4;
        if (icon != null) {
            setIcon(icon);
        }
    }
    
    /**
     * 对具有Icon图标的Item layout啊    
     * **/
    public void layout(int width, int maxWidth) {
        // The icon's size is re-read on every layout, so a new image takes effect once measured is
        // cleared.
        if (icon != null) {
            iconWidth = icon.getWidth();
            iconHeight = icon.getHeight();
            
            
            // Stacked case: the icon height plus vertical padding is added to the text height, and
            // the width is the wider of the two.
            if (alignment != 4 && alignment != 8) {
                iconHeight += paddingVertical;
                super.layout(width, maxWidth);
                contentHeight += iconHeight;
                if (iconWidth > contentWidth) {
                    contentWidth = iconWidth;
                }
            } else {
                // Side-by-side case: the icon width plus horizontal padding is taken from the
                // width before the text is laid out, then added back to contentWidth.
                iconWidth += paddingHorizontal;
                width -= iconWidth;
                super.layout(width, maxWidth - iconWidth);
                if (iconHeight > contentHeight) {
                    // Example: with a 24-pixel icon and 16-pixel text, style bits 0x30 or none
                    // give a text offset of 4, bits 0x20 give 8, and anything else gives 0.
                    int valign = styleFlags & 0x30;
                    if (valign == 48 || valign == 0) {
                        iconOffset = (iconHeight - contentHeight) / 2;
                    } else if (valign == 32) {
                        iconOffset = iconHeight - contentHeight;
                    } else {
                        iconOffset = 0;
                    }
                    contentHeight = iconHeight;
                } else {
                    iconOffset = 0;
                }

                if (fullWidth && alignment == 8) {
                    contentWidth = width;
                }

                contentWidth += iconWidth;
            }
        } else {
            super.layout(width, maxWidth);
        }
    }
    
    
    public void paintContent(int xOffset, int yOffset, int clipLeft, int clipRight, Graphics g) {
        if (icon != null) {
            int start;
            // The anchors are Graphics constants: 20 is TOP|LEFT, 24 is TOP|RIGHT, 17 is
            // TOP|HCENTER, 33 is BOTTOM|HCENTER and 3 is VCENTER|HCENTER.
            if (alignment == 4) {
                g.drawImage(icon, xOffset, yOffset, 20);
                // The text starts after the icon and is moved down by iconOffset, so it sits next
                // to the taller icon.
                xOffset += iconWidth;
                clipLeft += iconWidth;
                yOffset += iconOffset;
            } else if (alignment == 8) {
                g.drawImage(icon, xOffset + contentWidth, yOffset, 24);
                // With the icon on the right, the text's right clip is reduced by the icon width.
                clipRight -= iconWidth;
                yOffset += iconOffset;
            } else if (alignment == 16) {
                // Stacked icons are centred between clipLeft and clipRight; with alignment 16, the
                // text is drawn below the icon's height.
                start = clipLeft + (clipRight - clipLeft) / 2;
                g.drawImage(icon, start, yOffset, 17);
                yOffset += iconHeight;
            } else if (alignment == 32) {
                start = clipLeft + (clipRight - clipLeft) / 2;
                g.drawImage(icon, start, yOffset + contentHeight, 33);
            } else {
                start = clipLeft + (clipRight - clipLeft) / 2;
                g.drawImage(icon, start, yOffset + contentHeight / 2, 3);
            }
        }

        super.paintContent(xOffset, yOffset, clipLeft, clipRight, g);
    }

    public void applyStyle(StyleSheet style) {
        super.applyStyle(style);
    }

    /**
     * Changing the icon or alignment clears measured so the label is laid out again.
     */
    public void setIcon(Image icon) {
        this.measured = false;
        this.icon = icon;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        this.measured = false;
    }
}
