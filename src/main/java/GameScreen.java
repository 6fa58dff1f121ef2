import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Base class for full-screen canvases with a title, a content pane and a
 * command bar. Commands added with addCommand() appear in the command bar
 * and are delivered to the listener set with setCommandListener().
 */
public abstract class GameScreen extends Canvas {
	/**
	 * Base for full-screen canvases. The screen is a fixed 208 by 208 until sizeChanged reports
	 * the real height after the first layout; the width stays 208.
	 */
	public TextLabel titleBar;

	private Item subHeader;
    /** height of the sub header */
    public int subHeaderHeight;

    /** height of the titlebar */
    public int titleHeight;

    private Background backdrop;

    /** The layer drawn on top of the titlebar but below the command bar */
    public Renderable overlay;

    /** Style sheet for this screen */
    public StyleSheet theme;
    
    /** Height of the area that the content is allowed/should be displayed within */ 
    public int  viewHeight;
    
    /** Height of the view area when the command bar is shown */
    private int fullViewHeight;
    
    /** Constant indicating the width of the current screen */
    public final int screenWidth;

    private TickerLabel footer;

    // listener for the command buttons
    private ScreenCommandListener listener;

    private boolean centerTitle, rightAlign;

    private boolean initialized;

    private int fullHeight;

    public int commandBarHeight;

	public CommandBar commandBar;

    /**
     * An optional status item; null if none.
     */
    public Item statusBar;

    // Display area fields
    private Item activeWidget;

    private boolean hasScroll;

    private boolean scrollUp;

    private boolean scrollDown;

    private int scrollBarColor;

    private int scrollX;

    private int scrollY;

    private int scrollSize;

    private boolean notFullScreen = true;
    
    /** Subtitle fields */
    private TextLabel subTitle;
    
    // A flag for painting the subTitle
    private boolean hasSubTitle;
    
    // The height of the subTitle
    public int subTitleHeight;

    // room for rendering
    public int contentX, contentY, contentWidth, contentHeight;

    public ChoiceBase contentPane;

    public boolean painted = false;

    /**
     * Creates a new GameScreen with the given title, optionally using a
     * ChoiceBase as the main display for the screen.
     * 
     * @param title String
     * @param useChoiceBase boolean
     */
    public GameScreen(String title, final StyleSheet theme, boolean useChoiceBase) {
	super();
	// Full-screen mode hides the platform title and softkeys; the title and command bar are drawn
	// here instead.
	super.setFullScreenMode(true);
	// full size by default
	fullHeight = 208;
	viewHeight = fullHeight;
	fullViewHeight = viewHeight;

	screenWidth  = 208;
	if(useChoiceBase) {
	    contentPane = new ChoiceBase(true);
	    contentPane.screen = this;
	}
	this.theme = theme;

	// adding listener for the command buttons
	listener = new ScreenCommandListener();

	// create a new command bar
	commandBar = new CommandBar(this,Styles.plainStyle);

	setTitle(title);
    } // GameScreen(String, StyleSheet, boolean)

    
    /**
     * Method relayout.
     * Relayouts all elements, given the current screen shape.
     */
    public void relayout() {
    	// The Animator is created and started only if none exists yet, so only one runs for all
    	// screens.
    	boolean ready = (Styles.animator == null);
    	if (ready) {
    		Styles.animator = new Animator();
    	}
    	if(theme != null) {
    		applyTheme(theme);
    	}

    	if(commandBar != null) {
    		// Initialize the command bar
    		commandBarHeight = commandBar.getPreferredHeight(screenWidth, screenWidth);
    		if(!commandBar.visible) {
    		    commandBarHeight = 0;
    		}

    		// Initalize display area additionals
    		scrollSize = commandBar.contentHeight+commandBar.paddingTop+commandBar.paddingBottom;
    		// Centers the scroll arrow square horizontally above the bottom margin.
    		scrollX = screenWidth / 2 - scrollSize / 2;

    		// place on base of the screen
    		scrollY = fullHeight - commandBar.marginBottom+1 - scrollSize;
    	}
    	
    	// what is the difference between the height being shown to the
    	// user and the actual full height of the board?
    	int viewCommandDiff = (fullViewHeight - viewHeight);

    	// the full dimensions of the display
    	fullViewHeight = fullHeight - commandBarHeight;

    	System.out.println(viewCommandDiff+" "+fullHeight+" : "+commandBarHeight);
    	viewHeight = fullViewHeight - viewCommandDiff;

    	if(contentPane != null) {
    		// give the content pane its screen
    		contentPane.screen = this;
    	}

    	System.out.println("-1");
    	setContentBounds(0,0,screenWidth,viewHeight);

    	if (ready) {
    		Styles.animator.start();
    	}

    	// now ready for responding to sizeChanged()
    	initialized = true;
    }

    // positions the content within a defined area
    public void setContentBounds(int x, int y, int width, int height) {
	// Content starts below the title, sub header and subtitle, and a footer takes room at the
	// bottom. Example: heights 20+0+0 and footer 12 in a 208 view give content y 20, height 176.
	int sum = titleHeight + subHeaderHeight + subTitleHeight;
	int textY = y + sum;
	int footerHeight = 0;
	if(footer!=null) {
	  footerHeight = footer.getPreferredHeight(screenWidth,screenWidth);
	}
	int textHeight = (height - ((sum) + footerHeight));
	this.contentX = x;
	this.contentY = textY;
	this.contentWidth = width;
	this.contentHeight = textHeight;
	if(contentPane!=null) {
	    contentPane.onResize( textY, textY + textHeight );
	}
    } // setContentBounds(int, int, int, int)

    public void showNotify() {
	// IMPORTANT: performs layout
	try {
      	// Layout runs once on first show; after that, sizeChanged keeps the sizes current.
      	if(!initialized) {
      		relayout();
      	}

      	Styles.currentScreen = this;
      	Item[] widgets = getWidgets();
      	for (int i = 0; i < widgets.length; i++) {
      	    Item widget = widgets[i];
      	    widget.screen = this;
      	    widget.onShow();
      	}
      	if(contentPane != null) {
      	    contentPane.onShow();
      	}

      	// Called again because some devices leave full-screen mode while hidden.
      	super.setFullScreenMode(true);

      	int w = screenWidth;
      	// Compute the sizes of all Items upfront
      	if(commandBar != null && !commandBar.measured) {
      		commandBar.computeSize(w, w);
      	}
      	if(contentPane != null && !contentPane.measured) {
      		contentPane.computeSize(w, w);
      	}
      	if(statusBar != null && !statusBar.measured) {
      		statusBar.computeSize(w, w);
      	}
      	if(titleBar != null && !titleBar.measured) {
      		titleBar.computeSize(w, w);
      	}
      	if(footer != null && !footer.measured) {
      		footer.computeSize(w, w);
      	}
      } catch (Exception e) {
      	e.printStackTrace();
      }
    } // showNotify()

    public void hideNotify() {
      	if(Styles.currentScreen == this) {
      		Styles.currentScreen = null;
      	}

      	Item[] widgets = getWidgets();
      	for (int i = 0; i < widgets.length; i++) {
      		Item widget = widgets[i];
      		widget.onHide();
      	}
      	if(contentPane != null) {
      		contentPane.onHide();
      	}
    }

    /** Used to change themes */
    public void applyTheme(final StyleSheet theme){
    	this.theme = theme;
    	backdrop = theme.background;
    	overlay = theme.overlay;
    	// update colors and styles
    	if(contentPane != null) {
    		contentPane.applyTheme(theme, true);
    	}
    	// 0x30 set means centered; 0x20 without 0x10 means right-aligned. The same flags position
    	// short content vertically in paintContent.
    	centerTitle = (theme.alignmentFlags & 0x30) == 48;
    	rightAlign  = (!centerTitle && (theme.alignmentFlags & 0x20) == 32);
    }

    /**
     * Polled each frame. Every item is polled, with no short-circuit, so tickers and animations
     * advance even when something earlier already needs a redraw.
     */
    public boolean needsUpdate() {
    	// screen not ready yet
    	if(!initialized) return initialized;
    	try{
    		// update what we can
    		boolean needsUpdate = false;

    		// Special attention to background
    		if(backdrop != null) {
               needsUpdate = backdrop.needsUpdate();
            }

    		needsUpdate |= (commandBar!=null && commandBar.animate());

    		if(contentPane != null) {
    			needsUpdate |= contentPane.animate();
    		}

    		if(statusBar != null) {
    			needsUpdate |= statusBar.animate();
    		}

    		if(titleBar != null) {
    			needsUpdate |= titleBar.animate();
    		}

    		if(footer != null) {
    			needsUpdate |= footer.animate();
    		}

    		return needsUpdate;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	// A screen whose poll failed is redrawn, so the animation does not freeze.
    	return true;
    } // needsUpdate()

    public void paint(Graphics g) {
	// ee records the last stage reached, so a failure message shows where painting stopped.
	int ee = 0;
	try{
    		ee = 4;
    		// paint the backdrop (whatever shows behind the title and softkey row)
    		if(backdrop != null){
    			backdrop.paint(0,0,screenWidth,fullHeight,g);
    		} else {
    		  g.setColor(0xFFFFFF);
    		  g.fillRect(0,0,screenWidth,fullHeight);
    		}
    		ee = 5;
    		int offset = 0;
    		if(titleBar != null && notFullScreen) {
    		  titleBar.paint(0, 0, 0, screenWidth, g);
    		  offset = titleHeight;
    		}
    		if(subHeader != null){
    		   subHeader.paint(0, offset, 0, screenWidth, g);
    		   offset += subHeaderHeight;
    		}
    		if(hasSubTitle) {
    		  subTitle.paint(0, offset, 0, screenWidth, g);
    		  offset += subTitleHeight;
    		}
    		ee = 6;
		    // Don't bleed past command list
		    // offset makes sure that clipping accounts for titleBar
            g.setClip(0, offset, screenWidth, viewHeight - offset);
            paintContent(g);

    		// Resetting the clip again now
    		ee = 7;
    		g.setClip(0, 0, screenWidth, fullHeight);

    		ee = 8;

            // Draw footer only if it exists (may be null).
            if(footer != null)
                footer.paint(0, contentY + contentHeight, 0, screenWidth, g);

    		if (overlay != null) {
    			overlay.paint(0, 0, screenWidth, viewHeight, g);
    		}

    		ee = 9;
		    // the command bar is drawn over the content
		    if(commandBar!=null) {
		    	// The command bar is drawn last, over the content, and while its menu is open it
		    	// controls the scroll arrows.
		    	commandBar.paint(0, viewHeight, 0, screenWidth, g);
		    	if(commandBar.menuOpen){
		    		hasScroll = commandBar.canScroll;
		    		scrollUp = commandBar.canScrollUp;
		    		scrollDown = commandBar.canScrollDown;
		    	}
		    }

		    // draw the scroll arrows
		    ee = 10;
		    if(hasScroll) {
		    	g.setColor(scrollBarColor);

		    	int sx = scrollX;
		    	int sy = scrollY;
		    	int sl = scrollSize;

				int sh = sl/2;

				// up arrow
				if(scrollUp) {
					g.fillTriangle(sx,     sy+sh-1,
								   sx+sl,  sy+sh-1,
								   sx+sl/2,sy);
				}
				// down arrow
				if(scrollDown) {
					g.fillTriangle(sx,     sy+sh+1,
								   sx+sl,  sy+sh+1,
								   sx+sl/2,sy+sl);
				}
		    }
	} catch(Exception e){
	    System.out.println("Screen unable to paint screen where ee="+ee+" ("+this.getClass().getName()+"):"+e);
	}
	painted = true;
    } // paint(Graphics)

    public void paintContent(Graphics g){
    	// A screen built without a ChoiceBase has no content to paint here.
    	if(contentPane == null) return;
    	int ee = 0;
    	try {
	    int y = contentY;
	    int x = contentX;
    		int h = contentHeight;
    		int w = contentWidth;
    		ee++;
    		int ch = contentPane.getPreferredHeight(w, w);
    		hasScroll  = false;
    		ee++;
    		// Content taller than the view scrolls. Shorter content is centered or pushed to the
    		// bottom depending on the title alignment flags.
    		if(ch > h) {
    			hasScroll   = true;
    			scrollUp   = (contentPane.scrollOffset != 0);
    			scrollDown = (contentPane.scrollOffset + ch > h);
    		} else {
    			if (centerTitle) {
    				y += (h - ch) / 2;
    			} else if (rightAlign) {
    				y += (h - ch);
    			}
    		}
    		ee++;
    		contentPane.paint(x, y, x, x + w, g);
    	} catch(Exception e){
    		System.out.println("Screen unable to paintmyscreen where ee="+ee+" ("+this.getClass().getName()+"):"+e);
    	}
    } // paintContent(Graphics)

    public String getTitle() {
	if(titleBar == null) {
	    return null;
	}
	else {
	    return titleBar.getText();
	}
    } // getTitle()

    public void setTitle(String title) {
	setTitleWithTheme(title, null);
    }

    public void setTitleWithTheme(String title, StyleSheet theme) {
    	if(title != null) {
    		titleBar = new TextLabel(null, title, Styles.titleStyle);
    		// setting the screen before we layout makes the title look correct
    		titleBar.screen = this;

        if(theme != null){
          titleBar.applyStyle(theme);
        }
    		// Measured at a fixed 208 width, not screenWidth.
    		titleHeight = titleBar.getPreferredHeight(208,208);
    	}
    	else {
    		titleBar = null;
    		titleHeight = 0;
    	}
    	// Title height changes the content area, so bounds are recomputed right away.
    	setContentBounds(0,0,screenWidth,viewHeight);

    	if(initialized && isShown()) {
    		repaint();
    	}
    }

    public synchronized void keyPressed(int keyCode) {
    	try {
    		int action = -1;
    		if(commandBar != null) {
    			// The command bar sees keys first. A key it consumed, or a softkey it flagged,
    			// never reaches the content.
    			if(commandBar.handleKey(keyCode, 0)) {
    				repaint();
    				return;
    			}
    			else if(commandBar.softKeyPressed){
    				return;
    			}
    		}
		if(action == -1) {
		    action = getGameAction(keyCode);
		}

		if(handleKey(keyCode, action)) {
			repaint();
		}
	}catch(Exception e){
	    e.printStackTrace();
	}
    } // keyPressed(int)

    public void keyRepeated(int keyCode) {
	keyPressed(keyCode);
    } // keyRepeated(int)

    public void keyReleased(int keyCode) {
	// unused
    }

    public Item[] getWidgets() {
	return new Item[0];
    } // getWidgets()

    /**
     * Implementation hook for subclassed Screens and Canvases.
     * By default, the ChoiceBase.handleKey() method is called on the
     * contentPane.
     * 
     * @return true if repaint is needed or not.
     */
    public boolean handleKey(int keyCode, int action) {
	// Throws NullPointerException if the screen was built without a ChoiceBase and this isn't
	// overridden.
	return contentPane.handleKey(keyCode,action);
    } // handleKey(int, int)

    public void setCommandListener(CommandListener l) {
	// Commands go through the inner listener so the active item can take its own commands first.
	listener.delegate = l;
    } // setCommandListener(CommandListener)

    public void addCommand(Command c) {
	if(commandBar != null) {
	    // add to command bar
	    commandBar.addCommand(c);
	    if(isShown()) repaint();
	}

    } // addCommand(Command)

    public void removeCommand(Command c) {
	if(commandBar != null) {
	    // remove from the command bar
	    commandBar.removeCommand(c);
	    if(isShown()) repaint();
	}

    } // removeCommand(Command)
    
    /**
     * Makes the given item active and adds its commands to the command bar.
     * 
     * @param w the item to activate
     */
    public void setActiveWidget(Item w) {
	activeWidget = w;

	// add the item's commands to the command bar
	if(w.itemCommands != null) {
	    // The item's commands are shown only while it is active; clearActiveWidget removes the
	    // same list.
	    Command[] sort = (Command[]) w.itemCommands.toArray(new Command[w.itemCommands.size()]);

    	    for (int i = 0; i < sort.length; i++) {
    		Command c = sort[i];

    		if(commandBar != null) {
    		    commandBar.addCommand(c);
    		}
    	    }
	}

	if(isShown()) {
	    repaint();
	}
	
    } // setActiveWidget(Item)
    
    /**
     * Removes the item's commands from the command bar and clears the
     * active item.
     * 
     * @param w the item to deactivate
     */
    public void clearActiveWidget(Item w) {

	// remove the item's commands from the command bar
	if(w.itemCommands != null) {
	   Command[] sort = (Command[]) w.itemCommands.toArray(new Command[w.itemCommands.size()]);

	   for (int i = 0; i < sort.length; i++) {
		Command c = sort[i];

		// remove from the command bar
		if(commandBar != null) {
		   commandBar.removeCommand(c);
		}
	   }
	}

	activeWidget = null;
	if(isShown()) repaint();
	
    } // clearActiveWidget(Item)
    
    /**
     * Invokes the commandListener's commandAction for this GameScreen.
     * 
     * @param c
     */
    public void dispatchCommand(Command c) {
	// send the command to our designated listener
    	if(listener != null) {
	    try {
	    	listener.commandAction(c, this);
	    } catch(Exception e) {
		// safety in case of a developer error in handling command
	    }
	}
	
    } // dispatchCommand(Command)

    /**
     * true lets content use the whole height under the command bar and hides the drawn title.
     */
    public void setFullScreenMode(boolean spill) {
	// hide the title to show all content
	notFullScreen = !spill;

	if(spill) {
	    // use the full height
	    viewHeight = fullHeight;
	}
	else {
	    // leave room for the command bar
	    viewHeight = fullViewHeight;
	}
	setContentBounds(0,0,screenWidth,viewHeight);
	repaint();
    } // setFullScreenMode(boolean)
    
    public void sizeChanged(int w, int h) {
	// Changes before the first layout are ignored; relayout computes the sizes then.
	if(!initialized) return;
	
	fullHeight = h;

	// Need to redo the current height and corresponding view height
	fullViewHeight = fullHeight - commandBarHeight;

	// spill mode keeps the full height, as relayout does
	viewHeight = notFullScreen ? fullViewHeight : fullHeight;

	// Moving the scroll arrows to the updated fullHeight, above the bottom margin as in relayout
	scrollY = fullHeight - commandBar.marginBottom+1 - scrollSize;

	setContentBounds(0,0,screenWidth,viewHeight);
    }
    
    public void removeWidget(Item item) {
	int i = contentPane.items.indexOf(item);
	if(i != -1) {
	    contentPane.removeItem(i, item);
		return;
	}
    }

	public Item getSelectedItem() {
		if (contentPane != null) {
			return contentPane.focusedItem;
		}
		return null;
	}

	public static Item activeWidgetOf(GameScreen screen) {
		return screen.activeWidget;
	}

	// sends commands to the active widget's listener, otherwise to the screen's listener
	private class ScreenCommandListener implements CommandListener {
	    public CommandListener delegate;
	    private final GameScreen owner = GameScreen.this;

	    public void commandAction(Command c, Displayable d) {
		Item activeItem = GameScreen.activeWidgetOf(owner);
		// Only commands the active item registered go to its listener; all others go to the
		// screen's delegate.
		if(activeItem != null && activeItem.itemListener != null
			&& activeItem.itemCommands != null && activeItem.itemCommands.contains(c)) {
		    // dispatch to the item's listener instead
		    activeItem.itemListener.onCommand(c, activeItem);
		    return;
		}
		if(delegate != null) {
		    delegate.commandAction(c, d);
		}
	    }
	}

}
