import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TickerLabel extends Item {

    private int scrollOffset;

    private String currentText;

    private int textIndex;

    private int textWidth;

    private String[] texts;

    private String imageKey;

    private Font font;

    private int textColor;

    private int scrollStep;

    public BmpFont bitmapFont;
    public TextLayout bitmapLayout;

    /**
     * Shows the texts one after another, each scrolled by scrollStep pixels a tick.
     */
    public TickerLabel(String[] texts, int scrollStep, StyleSheet style) {
	super(style);
	this.texts = texts;
	this.currentText = texts[0];
	this.scrollStep = scrollStep;
    }

    /**
     * Resets the scroll so the text starts one full width off the left edge.
     */
    public void layout(int width, int height) {
	if(font == null) {
	    font = Font.getFont(64, 0, 8);
	}
	textWidth = font.stringWidth(currentText);
	contentWidth = width;
	contentHeight  = font.getHeight();

	// start with the text just off the left edge
	scrollOffset = -width;

	if(bitmapFont != null){
    		int align = 4;  // left
    		if(centered)
    		   align = 0x1; // center
    		else if(rightAligned)
    		   align = 0x8; // right
    		// the bitmap font draws the current text
    		imageKey = currentText;
    		bitmapLayout = bitmapFont.layoutText(imageKey);
    		// The same width is passed for both width arguments.
    		bitmapLayout.layout(bitmapLayout.getWidth(), bitmapLayout.getWidth(), paddingVertical, align);
    		contentHeight = bitmapLayout.getHeight();
    		contentWidth = bitmapLayout.getWidth();
    }
    } // layout(int, int)

    public void paintContent(int x, int y, int w, int h, Graphics g) {
	// The offset grows each tick, so the text moves left.
	x = x - scrollOffset;
	if(imageKey != null && bitmapLayout!=null) {
	    bitmapLayout.draw(x, y, g);
	} else {
    		g.setColor(textColor);
    		g.setFont(font);
    		g.drawString(currentText, x, y, Graphics.LEFT|Graphics.TOP);
    	}
    }

    public void applyStyle(StyleSheet theme) {
	font = theme.font;
	textColor = theme.textColor;
	// Property 38 names a bitmap font; without it, plain text drawing is used.
	String fontPath = theme.getString(38);
	if(fontPath!=null) {
	  bitmapFont = BmpFont.getFont(fontPath);
	}
	else {
	  bitmapFont = null;
	  bitmapLayout = null;
	}
	super.applyStyle(theme);
    }

    /**
     * Advances the scroll one step per call and always asks for a repaint. After the text scrolls
     * fully off, the next text is shown and the index wraps to 0.
     */
    public boolean animate() {
	// shift over by the scroll step
	if(scrollOffset < textWidth) {
	    scrollOffset+= scrollStep;
	}
	else {
	    // restart scroll - start off offscreen
	    scrollOffset = -contentWidth;

	    // move on to the next text in the list
	    textIndex++;
	    if(textIndex >= texts.length) {
		textIndex = 0;
	    }
	    currentText = texts[textIndex];
	    // need to recalculate the text width
	    textWidth = font.stringWidth(currentText);
	    // the next paint lays the new text out, for a bitmap font too
	    measured = false;
	}

	return true;
    }

}
