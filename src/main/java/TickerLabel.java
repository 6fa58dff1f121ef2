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

    public BmpFont imageLoader;
    public TextLayout imageRenderer;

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
	extraWidth = width;
	currentHeight  = font.getHeight();

	// start with the text just off the left edge
	scrollOffset = -width;

	if(imageLoader != null){
    		int align = 4;  // left
    		if(centered)
    		   align = 0x1; // center
    		else if(rightAligned)
    		   align = 0x8; // right
    		// the bitmap font draws the current text
    		imageKey = currentText;
    		imageRenderer = imageLoader.layoutText(imageKey);
    		// The same width is passed for both width arguments.
    		imageRenderer.layout(imageRenderer.getWidth(), imageRenderer.getWidth(), spacingLeft, align);
    		currentHeight = imageRenderer.getHeight();
    		extraWidth = imageRenderer.getWidth();
    }
    } // layout(int, int)

    public void paintContent(int x, int y, int w, int h, Graphics g) {
	// The offset grows each tick, so the text moves left.
	x = x - scrollOffset;
	if(imageKey != null && imageRenderer!=null) {
	    imageRenderer.draw(x, y, g);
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
	String matchKey = theme.getString(38);
	if(matchKey!=null) {
	  imageLoader = BmpFont.getFont(matchKey);
	}
	else {
	  imageLoader = null;
	  imageRenderer = null;
	}
	super.applyStyle(theme);
    }

    /**
     * Advances the scroll one step per call and always asks for a repaint. After the text scrolls
     * fully off, the next text is shown and the index wraps to 0.
     */
    public boolean hasPainter() {
	// shift over by the scroll step
	if(scrollOffset < textWidth) {
	    scrollOffset+= scrollStep;
	}
	else {
	    // restart scroll - start off offscreen
	    scrollOffset = -extraWidth;

	    // move on to the next text in the list
	    textIndex++;
	    if(textIndex >= texts.length) {
		textIndex = 0;
	    }
	    currentText = texts[textIndex];
	    // need to recalculate the text width
	    textWidth = font.stringWidth(currentText);
	    // the next paint lays the new text out, for a bitmap font too
	    dirty = false;
	}

	return true;
    }

}
