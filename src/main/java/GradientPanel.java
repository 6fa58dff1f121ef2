import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a vertical gradient from the top and bottom edges toward the
 * middle of the panel, optionally followed by an image.
 */
public class GradientPanel extends Background {

    // colors for the gradient
    private int colorTop, colorBottom;

    // path for the image or null if none is to be used
    private String imagePath = null;

    // image to draw over the gradient or null if none is to be used
    private Image image = null;

    // width and height last painted
    private int cachedHeight = -2;
    private int cachedWidth; // don't bother initializing

    /**
     * Creates a new GradientPanel with no image.
     * 
     * @param colorTop
     * @param colorBottom
     */
    public GradientPanel(int colorTop, int colorBottom) {
	super();
	this.colorTop = colorTop;
	this.colorBottom = colorBottom;
    } // GradientPanel(int,int)
    
    /**
     * Creates a new GradientPanel with an image.
     * 
     * @param colorTop
     * @param colorBottom
     * @param imagePath
     */
    public GradientPanel(int colorTop, int colorBottom, String imagePath) {
	super();
	this.colorTop = colorTop;
	this.colorBottom = colorBottom;
	this.imagePath = imagePath;
	if(imagePath!=null) {
	    try {
		// If loading fails the panel draws the gradient only.
		image = Styles.loadImage(imagePath,this,false);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
    } // GradientPanel(int,int,String)
    
    /**
     * Linear blend from v1 at dist 0 to v2 at maxDist. Example: v1=0, v2=200, dist 25, maxDist 100
     * gives 50. maxDist 0, from a panel one pixel high, keeps v1.
     */
    private int interpolate(int v1, int v2, int dist, int maxDist) {
	if (v1 != v2 && maxDist != 0) {
	    if (v1 < v2) {
		return v1 + (v2 - v1) * dist / maxDist;
	    }
	    return v1 - (v1 - v2) * dist / maxDist;
	}
	return v1;
    } // interpolate(int, int, int, int);

    public void paint(int x, int y, int w, int h, Graphics g) {
	int ox = g.getClipX();
	int oy = g.getClipY();

	int widthBuf = g.getClipWidth();
	int heightBuf = g.getClipHeight();

	// restrict drawing to the panel
	g.clipRect(x,y,w,h);
	g.setColor(colorBottom);

	// Splits the 0xRRGGBB colors into 0-255 channels.
	int sr = colorTop >>> 16 & 0xFF;
	int sg = colorTop >>> 8  & 0xFF;
	int sb = colorTop        & 0xFF;
	int er = colorBottom >>> 16 & 0xFF;
	int eg = colorBottom >>> 8  & 0xFF;
	int eb = colorBottom        & 0xFF;

	// remember the dimensions last painted
	if(cachedHeight != h || cachedWidth != w) {
	    cachedHeight = h;
	    cachedWidth  = w;
	}

	// draw the gradient
	for( int i1 = 0; i1 < (h/2+1); i1++) { // draws from outside to in toward the middle   

	    g.setColor(
		    interpolate(sr, er, i1, h/2),
		    interpolate(sg, eg, i1, h/2),
		    interpolate(sb, eb, i1, h/2)
	    );

	    g.drawLine(x,y+i1,x+w,y+i1);
	    g.drawLine(x,y+h-i1,x+w,y+h-i1);
	}
	g.setColor(colorBottom);

	// Restores the caller's clip before drawing the image.
	g.setClip(ox,oy,widthBuf,heightBuf);

	if(image!=null) {
	    // draw the image in the panel's bottom right corner
	    g.drawImage(image,x+w,y+h,Graphics.RIGHT|Graphics.BOTTOM);
	}
    } // paint(int, int, int, int, Graphics)

} // class GradientPanel
