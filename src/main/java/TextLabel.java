/*
 * Label item that draws its text either with a bitmap font through TextLayout or with a platform
 * Font wrapped into lines. applyStyle picks the mode: a bitmap font path in the style sets
 * bitmapFont, and its absence clears it. layout then builds either bitmapLayout or the lines array
 * and sets contentWidth and contentHeight, and paintContent draws whichever was built, so layout
 * has to run after text or style changes and before painting.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextLabel extends Item {
    public String text;
    public String[] lines;
    public int color;
    public Font font;
    public BmpFont bitmapFont;
    public TextLayout bitmapLayout;

    public TextLabel(String label, String text, StyleSheet style) {
        this(label, text, 0, style);
    }

    public TextLabel(String label, String text, int flags, StyleSheet style) {
        super(label, 0, flags, style);
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
        // Only lines is cleared; a leftover bitmapLayout is harmless because paintContent skips
        // null text.
        if (text == null) {
            this.lines = null;
        }
        invalidateAll();
    }

    public void paintContent(int x, int y, int left, int right, Graphics g) {
        if (this.text != null) {
            if (this.bitmapLayout != null) {
                // x becomes the anchor matching the alignment given to bitmapLayout in layout: the
                // centre of the span or its right edge.
                if (this.centered) {
                    x = left + (right - left) / 2;
                } else if (this.rightAligned) {
                    x = right;
                }

                this.bitmapLayout.draw(x, y, g);
            } else {
                g.setFont(this.font);
                g.setColor(this.color);
                // paddingVertical serves as the gap between lines.
                int lineHeight = this.font.getHeight() + this.paddingVertical;
                int centerX = 0;
                if (this.centered) {
                    centerX = left + (right - left) / 2;
                }

                for (int i = 0; i < this.lines.length; ++i) {
                    String line = this.lines[i];
                    if (this.rightAligned) {
                        g.drawString(line, right, y, Graphics.RIGHT | Graphics.TOP);
                    } else if (this.centered) {
                        g.drawString(line, centerX, y, Graphics.HCENTER | Graphics.TOP);
                    } else {
                        g.drawString(line, x, y, Graphics.LEFT | Graphics.TOP);
                    }

                    // lines after the first start at the left edge
                    x = left;
                    y += lineHeight;
                }

            }
        }
    }

    public void layout(int firstLineWidth, int lineWidth) {
        if (this.text != null && this.font == null) {
            // A default font is set even in bitmap mode, so the platform path always has a font.
            this.font = Font.getDefaultFont();
        }

        if (this.text == null) {
            this.contentHeight = 0;
            this.contentWidth = 0;
        } else {
            if (this.bitmapFont != null) {
                int align = Graphics.LEFT;
                if (this.centered) {
                    align = Graphics.HCENTER;
                } else if (this.rightAligned) {
                    align = Graphics.RIGHT;
                }

                this.bitmapLayout = this.bitmapFont.layoutText(this.text);
                // paddingVertical is the line gap for bitmap text as well.
                this.bitmapLayout.layout(firstLineWidth, lineWidth, this.paddingVertical, align);
                this.contentHeight = this.bitmapLayout.getHeight();
                this.contentWidth = this.bitmapLayout.getWidth();
            } else {
                String[] wrapped = TextWrapper.wrapText(this.text, this.font, firstLineWidth, lineWidth);
                int fontHeight = this.font.getHeight();
                // One gap fewer than lines; for example 3 lines, font height 12 and padding 2 give
                // 3*14 - 2 = 40.
                this.contentHeight = wrapped.length * (fontHeight + this.paddingVertical) - this.paddingVertical;
                int widest = 0;

                for (int i = 0; i < wrapped.length; ++i) {
                    String line = wrapped[i];
                    int textWidth = this.font.stringWidth(line);
                    if (textWidth > widest) {
                        widest = textWidth;
                    }
                }

                // Width is that of the widest wrapped line, as measured by stringWidth.
                this.contentWidth = widest;
                this.lines = wrapped;
            }

        }
    }

    public void applyStyle(StyleSheet style) {
        super.applyStyle(style);
        this.color = style.textColor;
        this.font = style.font;
        // Style key 38 holds a full resource path, passed straight to getFont.
        String fontPath = style.getString(38);
        if (fontPath != null) {
            this.bitmapFont = BmpFont.getFont(fontPath);
        } else {
            this.bitmapFont = null;
            // Clearing bitmapLayout makes paintContent use lines, which the next layout fills.
            this.bitmapLayout = null;
        }
    }
}
