/*
 * Shows a block of text in a framed panel below the title, over a flat gradient backdrop, with a
 * scroll rail when the text is taller than the panel. applyTheme reads line spacing, alignment,
 * the bitmap font and the rail images from the style. layout runs on the first paint after each
 * showNotify: it sizes the frame from the screen and margins and, when scrolling is needed,
 * narrows the text by the rail width. Up and down keys, or taps in the upper or lower half of the
 * content, move scrollOffset by one line plus gap, and paint shifts the text up by it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageScreen extends GameScreen {
    private Image tile;
    /**
     * Extra space between lines, passed to layout and added to each scroll step.
     */
    private int gap;
    /**
     * hAlign and vAlign hold Graphics anchor constants: 1 HCENTER, 8 RIGHT, 4 LEFT, 2 VCENTER, 32
     * BOTTOM, 16 TOP.
     */
    private int hAlign;
    private int vAlign;
    private TextLayout textLayout;
    private int scrollOffset;
    private StyleSheet style;
    private String text;
    private Image arrowImage;
    private Image railTop;
    private Image railBottom;
    private Image railFill;
    private Image thumbTop;
    private Image thumbFill;
    private Image thumbBottom;
    /**
     * Width of the widest rail image loaded; zero means no rail, and then layout never turns
     * scrolling on.
     */
    private int railWidth;
    private int savedTranslateX;
    private int savedTranslateY;
    private int frameHeight;
    private int frameWidth;
    private int innerWidth;
    private int innerHeight;
    private int savedClipHeight;
    private int savedClipWidth;
    /**
     * Set by layout only when the text is taller than the inner area and a rail exists.
     */
    private boolean scrolling;
    /**
     * Cleared by showNotify so sizes are recomputed on the next paint.
     */
    private boolean laidOut;
    private Background backdrop;

    public MessageScreen(String title, String text, StyleSheet style) {
        super(title, style, true);
        this.hAlign = 1;
        this.vAlign = 2;
        // Top and bottom colours are equal, so the gradient is flat; the third value is the border
        // colour.
        this.backdrop = new GradientBackground(10009569, 10009569, 14543349);
        this.text = text;
        this.style = style;
        try {
            this.arrowImage = XmasSudokuMidlet.loadImage("/nextarrow.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public void applyTheme(StyleSheet theme) {
        super.applyTheme(theme);
        String s = style.getString(1003);
        if (s != null) {
            // A value that is not an integer makes parseInt throw NumberFormatException out of
            // applyTheme.
            this.gap = Integer.parseInt(s);
        }

        // Both low bits set means centred, bit 2 alone means right, and anything else means left;
        // for example flags 3 give HCENTER, 2 give RIGHT, and 1 or 0 give LEFT.
        if ((this.style.alignmentFlags & 3) == 3) {
            this.hAlign = 1;
        } else if ((this.style.alignmentFlags & 2) == 2) {
            this.hAlign = 8;
        } else {
            this.hAlign = 4;
        }

        // Same scheme on bits 16 and 32: both set give VCENTER, 32 alone gives BOTTOM, and
        // anything else gives TOP.
        if ((this.style.alignmentFlags & 48) == 48) {
            this.vAlign = 2;
        } else if ((this.style.alignmentFlags & 32) == 32) {
            this.vAlign = 32;
        } else {
            this.vAlign = 16;
        }

        s = style.getString(1004);
        if (s != null) {
            // The style value is a font name, turned into the resource path "/name.bmf"; if that
            // resource cannot be loaded, layoutText returns null and no text is drawn.
            textLayout = BmpFont.getFont("/" + s + ".bmf").layoutText(text);
        }
        // Reset before the maximum over the rail images, so a theme with none of them leaves the
        // rail off.
        railWidth = 0;
        // rail top
        s = style.getString(1005);
        if (s != null) {
            try {
                railTop = Styles.loadImage(s, this, false);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (railTop != null) {
                railWidth = Math.max(railWidth, railTop.getWidth());
            }
        }
        // rail bottom
        s = style.getString(1006);
        if (s != null) {
            try {
                railBottom = Styles.loadImage(s, this, false);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (railBottom != null) {
                railWidth = Math.max(railWidth, railBottom.getWidth());
            }
        }
        // rail fill
        s = style.getString(1007);
        if (s != null) {
            try {
                railFill = Styles.loadImage(s, this, false);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (railFill != null) {
                railWidth = Math.max(railWidth, railFill.getWidth());
            }
        }
        // thumb fill
        s = style.getString(1008);
        if (s != null) {
            try {
                thumbFill = Styles.loadImage(s, this, false);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (thumbFill != null) {
                railWidth = Math.max(railWidth, thumbFill.getWidth());
            }
        }
    }

    private void layout() {
        // The frame is the screen minus the margins, and its height also excludes the title.
        frameWidth = screenWidth - style.marginLeft - style.marginRight;
        frameHeight = viewHeight - style.marginTop - style.marginBottom - titleHeight;
        innerWidth = frameWidth - 2 * style.paddingHorizontal;
        innerHeight = frameHeight - 2 * style.paddingVertical;
        if (textLayout != null) {
            // First pass at full width; if the text is too tall and a rail exists, the width
            // shrinks by the rail and the text is wrapped again, for example from 200 to 190 with
            // a rail 10 wide.
            this.textLayout.layout(this.innerWidth, this.innerWidth, this.gap, this.hAlign);
            if (textLayout.getHeight() > innerHeight && railWidth > 0) {
                scrolling = true;
                this.innerWidth -= railWidth;
                this.textLayout.layout(this.innerWidth, this.innerWidth, this.gap, this.hAlign);
            }
        }
        laidOut = true;
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (!laidOut) {
            savedClipHeight = g.getClipHeight();
            savedClipWidth = g.getClipWidth();
            savedTranslateX = g.getTranslateX();
            savedTranslateY = g.getTranslateY();
            layout();
        }
        // Moves the origin to the frame's top-left corner below the title; everything after draws
        // in frame coordinates.
        g.translate(style.marginLeft, style.marginTop + titleHeight);
        g.clipRect(0, 0, frameWidth, frameHeight);
        int i;
        int j;
        if (this.tile != null) {
            for (i = 0; i < this.frameHeight; i += this.tile.getHeight()) {
                for (j = 0; j < this.frameWidth; j += this.tile.getWidth()) {
                    g.drawImage(this.tile, j, i, 20);
                }
            }
        }
        backdrop.paint(0, 0, frameWidth, frameHeight, g);

        if (scrolling) {
            drawRail(g);
        }
        if (this.textLayout != null) {
            // Clips to the padded inner area so scrolled text is cut at its edges.
            g.clipRect(this.style.paddingHorizontal, this.style.paddingVertical, this.innerWidth, this.innerHeight);
            // Subtracting scrollOffset moves the text up; an offset of 100 puts the text's row 100
            // at the inner top.
            g.translate(this.style.paddingHorizontal, -this.scrollOffset + this.style.paddingVertical);
            // The x origin moves to the centre or right edge for centred or right text, matching
            // the alignment passed to layout.
            if (this.hAlign == 1) {
                g.translate(this.innerWidth / 2, 0);
            } else if (this.hAlign == 8) {
                g.translate(this.innerWidth, 0);
            }
            // Vertical alignment applies only when the text fits; scrolling text starts at the
            // top. Example: innerHeight 200 and text height 120 with VCENTER shift it down 40.
            if (!scrolling) {
                if (this.vAlign == 2) {
                    g.translate(0, (this.innerHeight - this.textLayout.getHeight()) / 2);
                } else if (this.vAlign == 32) {
                    g.translate(0, this.innerHeight - this.textLayout.getHeight());
                }
            }

            this.textLayout.draw(0, 0, g);
        }

    }

    /**
     * Draws the rail at the frame's right edge: the top and bottom caps, the fill tiled between
     * them, then the thumb, whose length and position follow the visible share of the text and
     * scrollOffset. The translation and clip in force on entry are restored before returning.
     */
    private void drawRail(Graphics g) {
        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int clipwidth = g.getClipWidth();
        int cliprheight = g.getClipHeight();
        int tx = g.getTranslateX();
        int ty = g.getTranslateY();

        int railBtmHeight = 0;
        int railTopHeight = 0;
        int thumbTopHeight = 0;
        int thumbBtmHeight = 0;
        int railH = frameHeight;
        g.translate(frameWidth - railWidth, 0);
        g.clipRect(0, 0, railWidth, frameHeight);
        if (railTop != null) {
            g.drawImage(railTop, railWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            railTopHeight = railTop.getHeight();
        }
        if (railBottom != null) {
            g.drawImage(railBottom, railWidth / 2, frameHeight, Graphics.HCENTER | Graphics.BOTTOM);
            railBtmHeight = railBottom.getHeight();
        }
        // The fill is clipped between the caps so the last tile cannot cover the bottom cap.
        g.clipRect(0, railTopHeight, railWidth, frameHeight - railTopHeight - railBtmHeight);
        if (railFill != null) {
            for (int i = railTopHeight; i < frameHeight - railBtmHeight; i += railFill.getHeight()) {
                g.drawImage(railFill, railWidth / 2, i, Graphics.HCENTER | Graphics.TOP);
            }
        }
        g.setClip(0, 0, railWidth, frameHeight);
        int railSpace = (railH - railTopHeight - railBtmHeight);
        // Font is non-null here because scrolling is set only after a font layout. Example:
        // railSpace 180, innerHeight 200, text height 400 give thumbH 92. A scrollOffset of 100
        // then gives rstart 45.
        int thumbH = (railSpace * (innerHeight) / (textLayout.getHeight())) + 2;
        int rstart = railSpace * scrollOffset / textLayout.getHeight();
        int pos = railTopHeight + rstart;
        if (thumbTop != null) {
            g.drawImage(thumbTop, railWidth / 2, pos, Graphics.HCENTER | Graphics.TOP);
            thumbTopHeight = thumbTop.getHeight();
        }
        if (thumbBottom != null) {
            g.drawImage(thumbBottom, railWidth / 2, pos + thumbH, Graphics.HCENTER | Graphics.BOTTOM);
            thumbBtmHeight = thumbBottom.getHeight();
        }
        if (thumbFill != null) {
            // Clips the thumb fill to the body between the thumb's caps; the +1 and the <= in the
            // loop include the final row.
            g.clipRect(0, pos + thumbTopHeight, railWidth, thumbH - thumbTopHeight - thumbBtmHeight + 1);
            for (int i = pos + thumbTopHeight; i <= pos + thumbTopHeight + thumbH - thumbTopHeight - thumbBtmHeight; i += thumbFill.getHeight()) {
                g.drawImage(thumbFill, railWidth / 2, i, Graphics.HCENTER | Graphics.TOP);
            }
        }
        // translate is relative, so moving by the difference returns to the saved translation.
        g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
        g.setClip(clipx, clipy, clipwidth, cliprheight);
    }

    public boolean needsUpdate() {
        return false;
    }

    public void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        int gameAction = this.getGameAction(keyCode);
        // Keys scroll only after layout has marked the text as scrolling.
        if (this.textLayout != null && scrolling) {
            if (gameAction == Canvas.UP) {
                // Up moves by one line plus gap and stops at zero.
                this.scrollOffset = Math.max(this.scrollOffset - (this.textLayout.getLineHeight() + gap), 0);
                this.repaint();
            } else if (gameAction == Canvas.DOWN) {
                // Game action 6 is DOWN. The limit is the text height minus innerHeight. Example:
                // text 400 and innerHeight 200 allow offsets up to 200, leaving the last line at
                // the bottom.
                this.scrollOffset = Math.min(this.scrollOffset + (this.textLayout.getLineHeight() + gap), Math.max(this.textLayout.getHeight(), this.viewHeight - this.style.marginTop - this.style.marginBottom - this.titleHeight - 2 * this.style.paddingVertical) - (this.viewHeight - this.style.marginTop - this.style.marginBottom - this.titleHeight) + 2 * this.style.paddingVertical);
                this.repaint();
            }
        }

    }

    public void showNotify() {
        super.showNotify();
        // Forces layout on the next paint so the frame is sized from the current view again.
        laidOut = false;
    }

    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // A tap above the middle of the content acts as Up and a tap below it as Down, through the
        // key codes mapped to those game actions.
        if (y < contentY + (contentHeight / 2)) {
            keyPressed(this.getKeyCode(Canvas.UP));
        } else {
            this.keyPressed(this.getKeyCode(Canvas.DOWN));
        }
    }
}
