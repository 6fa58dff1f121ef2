/*
 * Shows a list of strings as a popup box that grows one step per paint from a 10-pixel square to
 * full size. It then draws the rows, with the selected one in a highlighted frame. Layout is
 * worked out lazily on the first paint from the clip size and cached until setItems clears
 * laidOut. The flags opened, expanded and finished drive the paint phases: growing until opened,
 * then showing rows, and shrinking back once expanded is cleared externally. Up and down keys wrap
 * the selection, and FIRE passes popupCommand to the listener.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PopupItem extends SizedItem
{
	/**
	 * Row index drawn with the selected frame; moveUp and moveDown keep it within
	 * 0..items.length-1.
	 */
	public int selectedIndex = 0;
	
	public BmpFont titleFont = BmpFont.getFont("/title-font.bmf");
	public BmpFont selectedFont=BmpFont.getFont("/menufont-selected.bmf");
	public TextLayout textLayout = null;
	public int lastIndex = 0;

	private String[] items;
	private int offsetX = 0;
	private int offsetY = 0;
	private int alignment;

	private boolean cancelable;

	/**
	 * Width of the widest item laid out with one space on each side, in title-font pixels.
	 */
	private int maxTextWidth = 0;
	private int maxHeight;
	private int maxWidth;
	private static int minSize = 10;
	/**
	 * Static, so each layout of any PopupItem overwrites the growth step used by every instance.
	 */
	private static int stepX;
	private static int stepY;

	/**
	 * Current animated box size; it moves between minSize and maxWidth/maxHeight by stepX/stepY
	 * per frame.
	 */
	private int currentWidth = 10;
	private int currentHeight = minSize;
	/**
	 * False until the first paint, because layout needs the Graphics clip size; setItems resets
	 * it.
	 */
	private boolean laidOut = false;

	public boolean expanded = true;
	public boolean opened = false;
	public boolean finished = false;
	private boolean styleApplied = false;
	private boolean tiled;
	private int clipHeight;
	private int clipWidth;
	private int counter = 0;
	public static int instanceCount = 0;
	/**
	 * The Y of the first row, rewritten on every layout of this popup.
	 */
	public int lastDrawnY = 0;
	private Image fogImage;
	private Command popupCommand;
	private CommandListener commandListener;
	private boolean animating = true;

	/**
	 * Painted behind each row by drawFrame, while frame is the panel behind the whole box.
	 */
	private Background borderFrame = new GradientPanel(0x00468CCA,
			0x00DDE9F5);
	private Background frame = new GradientPanel(0x00468CCA, 0x00DDE9F5);

	public PopupItem(String text, int alignment,
			CommandListener commandListener, Command popupCommand, String[] items,
			boolean tiled, boolean cancelable, StyleSheet style) {
		super(text);
		this.cancelable = cancelable;
		this.commandListener = commandListener;
		this.popupCommand = popupCommand;
		this.items = items;
		this.tiled = tiled;
		this.alignment=alignment;
		// Resets the box to minSize and the state flags, so the popup starts its grow animation.
		computeSize();
		instanceCount++;

		try {
			fogImage = XmasSudokuMidlet.loadImage(
					"/fog.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getItemCount() 
	{
		return items.length;
	}

	public void applyStyle(StyleSheet style) 
	{
		// Only the first style applied reaches the base class; later calls are ignored.
		if (!styleApplied) 
		{
			super.applyStyle(style);
			styleApplied = true;
		}
	}

	public void setItems(String items[]) 
	{
		this.items = items;
		// The next paint recomputes sizes and offsets for the new items.
		laidOut = false;
	}

	public void paintContent(Graphics g, int x, int y) 
	{

		try {
			// Per-row padding is a tenth of the line height, so each row adds itemOffset*2+1
			// pixels; a 20-pixel line gives 2 and 5.
			int itemOffset=BmpFont.getFont("/title-font.bmf").layoutText("X").getLineHeight()/10;
			if (!laidOut) {
				clipWidth = g.getClipWidth();
				clipHeight = g.getClipHeight();
				// Top of the first row, centring all rows in the clip; with clip height 200, line
				// height 20 and 3 items, this is (200-(60+15))/2 = 62.
				lastDrawnY = (g.getClipHeight()
												- (BmpFont.getFont("/title-font.bmf").layoutText("X").getLineHeight() * items.length +(itemOffset*2+1)*items.length)) / 2;
				// From this screen width the box gets one extra line and two extra paddings so the table
				// border and corners fit around the rows.
				if (XmasSudokuMidlet.screenWidth >= 178)
				maxHeight = BmpFont.getFont("/title-font.bmf").layoutText("X").getLineHeight() * (items.length+1)+
							(itemOffset*2+1)*(items.length+2);
				else
					maxHeight = BmpFont.getFont("/title-font.bmf").layoutText("X").getLineHeight() * items.length+
					       (itemOffset*2+1)*(items.length);
				// Same 20-pixel line and 3 items: wide screens give 20*4+5*5 = 105, and narrower
				// ones 20*3+5*3 = 75.
				maxTextWidth=0;
				for (int i = 0; i < items.length; i++) 
				{
					if (BmpFont.getFont("/title-font.bmf").layoutText(" "+items[i]+" ").getWidth()>maxTextWidth)
					maxTextWidth = BmpFont.getFont("/title-font.bmf").layoutText(" "+items[i]+" ").getWidth();
				}
				if (XmasSudokuMidlet.screenWidth >= 178)
					maxWidth=maxTextWidth+BmpFont.getFont("/title-font.bmf").layoutText("X").getLineHeight();
				else
					maxWidth=maxTextWidth;
				// 1 shifts the box right by half the spare width, and 2 shifts it left; clip 176
				// and maxWidth 100 give offsetX 38 or -38. Other values keep the previous offsetX.
				switch(alignment)
				{
					case 0:{
						offsetX=0;
						break;
					}
					case 1:
					{
						offsetX=(clipWidth-maxWidth)/2;
						break;
					}
					case 2:
					{
						offsetX=-(clipWidth-maxWidth)/2;
						break;
					}
				}
				// Lifts the box above centre by a fifth of the spare height, e.g. (200-105)/5 =
				// 19, since panel y subtracts offsetY.
				offsetY=(clipHeight-maxHeight)/5;
				// Both branches give twelve steps per full clip dimension; growing from 10 to 100
				// at step 176/12 = 14 takes 7 frames.
				if (tiled) {
					stepX = clipWidth / 12;
					stepY = clipHeight / 12;
				} else {
					stepX = clipWidth / 12;
					stepY = clipHeight / 12;
				}
				laidOut = true;

			}

			if (opened) {
				if (expanded) {

					
					g.setColor(0xA3BBFC);
					drawBackground(g);

					frame.paint((clipWidth - currentWidth) / 2
							+ offsetX, (clipHeight - currentHeight)
							/ 2 - offsetY, currentWidth,
							currentHeight, g);
					if (XmasSudokuMidlet.screenWidth >= 178)
					{
					drawTable(g,(clipWidth - currentWidth) / 2
							+ offsetX,(clipHeight - currentHeight)
							/ 2 - offsetY,currentWidth,
							currentHeight);
					drawCorners(g);
					}
					// Clip is reset to the full area because drawTable narrowed it to the panel,
					// which would cut off the rows.
					g.setClip(0,0,clipWidth,clipHeight);
					for (int i = 0; i < items.length; i++) {
						// Row i sits at lastDrawnY plus i full row pitches; with the numbers
						// above, row 2 is at 62+40+10 = 112. The selected row uses the title font.
						drawItem(
								items[i],
								i == selectedIndex ? BmpFont
										.getFont("/title-font.bmf")
										: BmpFont
												.getFont("/menufont-selected.bmf"),
						0,
						lastDrawnY+BmpFont
						.getFont("menufont-selected.bmf").layoutText("X").getLineHeight()
						* i+(i)*(itemOffset*2+1), g.getClipWidth()-5, BmpFont
								.getFont(
										"/menufont-selected.bmf").layoutText("X").getLineHeight(),
										null, g, 3, true, itemOffset,(i) == selectedIndex);
					}
					

				}
				if (!expanded) 
				{
					// Shrinks one step per paint; once both sides reach minSize, expanded and
					// finished are set to true.
					currentWidth = Math.max(currentWidth - stepX, minSize);
					currentHeight = Math.max(currentHeight - stepY, minSize);

					if (currentHeight == minSize && currentWidth == minSize) 
						expanded = true;
					
					if (expanded)
						finished = true;
					
					
					g.setColor(0xA3BBFC);
					drawBackground(g);
					frame.paint((clipWidth - currentWidth) / 2
							+ offsetX, (clipHeight - currentHeight)
							/ 2 - offsetY, currentWidth,
							currentHeight, g);
					drawTable(g,(clipWidth - currentWidth) / 2
							+ offsetX,(clipHeight - currentHeight)
							/ 2 - offsetY,currentWidth,
							currentHeight);
					drawCorners(g);
					for (int i = 0; i < items.length; i++) 
					{
					}
				}

			} else {
				// Not yet opened: draws the box at its current size, then grows it one step.
				// opened is set only when both sides reach their maximum.
				g.setColor(0xA3BBFC);
				drawBackground(g);
				frame.paint((clipWidth - currentWidth) / 2 + offsetX,
						(clipHeight - currentHeight) / 2 - offsetY,
						currentWidth, currentHeight, g);
				drawTable(g,(clipWidth - currentWidth) / 2
						+ offsetX,(clipHeight - currentHeight)
						/ 2 - offsetY,currentWidth,
						currentHeight);
				drawCorners(g);
				currentWidth = Math.min(currentWidth + stepX, maxWidth);
				currentHeight = Math.min(currentHeight + stepY,
						maxHeight);

				if (currentHeight == maxHeight
						&& currentWidth == maxWidth)
					opened = true;

			}
		} catch (Exception e) {
			// Any failure ends this frame's painting; the next repaint tries again.
			System.out.print("Exception in PopupItem: ");
			e.printStackTrace();
			System.out.println('\n');
		}
	}

	private void drawBackground(Graphics g) {
		if (tiled) {
			// Fog tiles are stacked down the left edge at x 0 until they cover the clip height.
			for (int y = 0; y < clipHeight; y += fogImage.getHeight())
				g
						.drawImage(fogImage, 0, y,
								Graphics.TOP | Graphics.LEFT);
		}
	}

	public int measureWidth(int widthHint) 
	{
		// Fixed large sizes; the real box size comes from the clip at paint time.
		return 3000;
	}

	public int measureHeight(int heightHint) 
	{
		return 3000;
	}
	private void drawCorners(Graphics g)
	{
		// The four corner images are loaded again on every call and anchored at the matching
		// corner of the current box.
		Image rect=null;
		try
		{
			rect=XmasSudokuMidlet.loadImage("/top_left.png");
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		g.drawImage(rect, (clipWidth - currentWidth) / 2
				+ offsetX, (clipHeight - currentHeight)
				/ 2 - offsetY, Graphics.TOP | Graphics.LEFT);
		try
		{
			rect=XmasSudokuMidlet.loadImage("/top_right.png");
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		g.drawImage(rect, (clipWidth - currentWidth) / 2
				+ offsetX+currentWidth, (clipHeight - currentHeight)
				/ 2 - offsetY, Graphics.TOP | Graphics.RIGHT);
		try
		{
			rect=XmasSudokuMidlet.loadImage("/bottom_right.png");
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		g.drawImage(rect, (clipWidth - currentWidth) / 2
				+ offsetX+currentWidth, (clipHeight - currentHeight)
				/ 2 +currentHeight- offsetY, Graphics.BOTTOM | Graphics.RIGHT);
		try
		{
			rect=XmasSudokuMidlet.loadImage("/bottom_left.png");
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		g.drawImage(rect, (clipWidth - currentWidth) / 2
				+ offsetX, (clipHeight - currentHeight)
				/ 2 +currentHeight- offsetY, Graphics.BOTTOM | Graphics.LEFT);
	}
	private void drawTable(Graphics g,int x,int y,int width,int height)
	{
		// Clipping to the box keeps the last line tiles, which the <= loop lets overrun, inside
		// the box.
		g.setClip(x,y, width, height);
		Image lineImage=null;
		try
		{
			lineImage=XmasSudokuMidlet.loadImage("/tableh.png");
		}
		catch(IOException exception)
		{
			exception.printStackTrace();
		}
		// Vertical tiles line the left and right edges, and the right column is anchored by its
		// right side at x+width.
		for (int i=0;i<=height;i+=lineImage.getHeight())
		{
			g.drawImage(lineImage,x, y+i,Graphics.TOP|Graphics.LEFT);
			g.drawImage(lineImage,x+(width), y+i,Graphics.TOP|Graphics.RIGHT);
		}
		try
		{
			lineImage=XmasSudokuMidlet.loadImage("/tablew.png");
		}
		catch(IOException exception)
		{
			exception.printStackTrace();
		}
		for (int i=0;i<=width;i+=lineImage.getWidth())
		{
			g.drawImage(lineImage,x+i, y,Graphics.TOP|Graphics.LEFT);
			g.drawImage(lineImage,x+i, y+height,Graphics.BOTTOM|Graphics.LEFT);
		}
	}
	public void onKey(int keyCode) {
		super.onKey(keyCode);
		// Every key, not just FIRE, triggers a repaint after the base class handles it.
		int action = toGameAction(keyCode);

		if (action == Canvas.FIRE) {
			fire();
		}
		requestRepaint();
	}

	/**
	 * Sends the popup's command to its listener.
	 */
	private void fire()
	{
		// Without a listener, FIRE does nothing beyond the repaint in onKey.
		if (commandListener != null)
			commandListener.commandAction(popupCommand, getScreen());
	}

	public void moveUp() 
	{
		// Ignored while the box is still growing.
		if (opened)
			{		
			selectedIndex--;
			System.out.println("up in item");
			if (selectedIndex < 0)
			{
				// Wraps from the top row to the last, e.g. 0 becomes -1, then 2 with three items.
				selectedIndex += items.length;        // allow for iterated menu
			}
			requestRepaint();
		}

	}
	public void moveDown() 
	{
		if (opened) 
		{
			selectedIndex++;
			if (selectedIndex >= items.length)
			{
				// Wraps from the last row back to row 0.
				selectedIndex -= items.length;
			}
			requestRepaint();
		}

	}

	/**
	 * Advances the growth one step; it returns true while growing and false once full size is
	 * reached and opened is set.
	 */
	public boolean animate() {
		boolean need = true;;
		if (need) 
		{
			
				currentWidth = Math.min(currentWidth + stepX, maxWidth);
				currentHeight = Math.min(currentHeight + stepY, maxHeight);

				if (currentHeight == maxHeight
						&& currentWidth == maxWidth)
				{
					opened = true;
					return (false);
				}
				

			return (true);
		}
		return(need);
	}
	/**
	 * rowPadding is the row padding; the text is laid out in the width minus padding on both sides
	 * and centred in the row.
	 */
	private void drawItem(String text, BmpFont bmpFont, int x, int y,int wdth,
			int hght, Image sideIcon, Graphics g, int alignment,
			boolean frame,int rowPadding,boolean selected) 
	{
		try
		{
			// The highlight frame spans maxTextWidth, centred in the clip and shifted by offsetX
			// and offsetY like the box.
			if (frame)
				drawFrame(g,(g.getClipWidth()-maxTextWidth)/2+offsetX,y-offsetY,maxTextWidth,hght,rowPadding,rowPadding,selected);
			textLayout=null;
			textLayout = bmpFont.layoutText(text);
			// Text is wrapped to the row width minus padding on both sides.
			textLayout.layout(wdth-rowPadding*2,wdth-rowPadding*2,0,
					alignment);
			// Text that fits is centred vertically; with row height 20, text height 16 and padding
			// 2, it sits (20-16-1)/2 = 1 pixel down. Taller text is top-aligned.
			if (textLayout.getHeight()<=hght)
			textLayout.draw(x+(wdth-textLayout.getWidth())/2
					+rowPadding+offsetX,y+(hght-textLayout.getHeight()-rowPadding/2)/2-offsetY, g);
			else
				textLayout.draw(x+(wdth-textLayout.getWidth())/2
					+offsetX+rowPadding,y-offsetY,g);
			if (sideIcon != null)
				g.drawImage(sideIcon, x
						+ textLayout.getWidth(), y + (textLayout.getHeight()) / 2,
						Graphics.VCENTER | Graphics.LEFT);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void computeSize() 
	{
		maxTextWidth=0;
		for (int i = 0; i < items.length; i++) 
		{
			if (BmpFont.getFont("/title-font.bmf").layoutText(" "+items[i]+" ").getWidth()>maxTextWidth)
			maxTextWidth = BmpFont.getFont("/title-font.bmf").layoutText(" "+items[i]+" ").getWidth();
		}
		// Width here adds two line heights, but the first paint recomputes maxWidth with its own
		// screen-width rule.
		maxWidth=maxTextWidth+BmpFont.getFont("/title-font.bmf").layoutText("X").getLineHeight()*2;
		// Restarting at minSize with opened and finished cleared makes the next paints replay the
		// grow animation.
		currentWidth = minSize;
		currentHeight = minSize;
		opened=false;finished=false;expanded=true;
		
		}
	private void drawFrame(Graphics g, int x, int y, int wdth, int hght,
			int insets, int cornerRadius, boolean focused) {
		if (focused) {
			g.setColor(0xFFFFFF);
		} else {
			g.setColor(0xFFFFFF);
		}

		// The gradient fill is painted first, then the white rounded outline with corner arcs of 7
		// is drawn over it.
		borderFrame.paint(x, y, wdth, hght, g);

		if (focused) {
			g.setColor(0xFFFFFF);
		} else {
			g.setColor(0xFFFFFF);
		}
		g.drawRoundRect(x, y, wdth, hght, 7, 7);
	}

}
