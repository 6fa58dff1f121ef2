/*
 * Shows the themed screen with an optional image named by the theme at bottom-left and a logo
 * blinking at bottom-right. The first paint records the screen size in XmasSudokuMidlet and marks
 * the screen ready, and only then do key or pointer presses pass the stored command to the
 * listener. addCommand stores one command, so each call replaces the last.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends GameScreen
{
    private Image logo;
    private Image loadedImage;
    private CommandListener commandListener;
    private Command command;
    private boolean ready;
    
    public SplashScreen(final Image logo, final StyleSheet styleSheet) {
        super(null, styleSheet, true);
        this.ready = false;
        this.logo = logo;
    }
    
    public void setCommandListener(final CommandListener commandListener) {
        this.commandListener = commandListener;
    }
    
    public void addCommand(final Command command) {
        this.command = command;
    }
    
    public void applyTheme(final StyleSheet styleSheet) {
        super.applyTheme(styleSheet);
        try {
            // Theme entry 1009 names an image loaded from the resource root; a failed load is
            // printed and leaves no image.
            final String imageName = this.theme.getString(1009);
            if (imageName != null) {
                this.loadedImage = Styles.loadImage("/" + imageName, this, false);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public void paint(final Graphics graphics) {
        try {
            super.paint(graphics);
            if (this.loadedImage != null) {
                graphics.drawImage(this.loadedImage, 0, graphics.getClipHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }
            // the screen size is taken from the first paint
            if (!this.ready) {
            	// The clip size of the first paint is taken as the screen size.
            	XmasSudokuMidlet.screenHeight = graphics.getClipHeight();
            	XmasSudokuMidlet.screenWidth = graphics.getClipWidth();
                this.ready = true;
            }
            // The logo is drawn only when the time modulo 1200 is above 600, so it is hidden for
            // just over half of each 1.2-second cycle and shown for the rest.
            if (System.currentTimeMillis() % 1200L > 600L) {
                graphics.drawImage(this.logo, graphics.getClipWidth(), graphics.getClipHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
        catch (Exception ex) {}
    }
    
    public void keyPressed(final int keyCode) {
        // Presses before the first paint are ignored, so the screen size is always recorded before
        // the command fires.
        if (this.commandListener != null && this.ready) {
            this.commandListener.commandAction(this.command, this);
        }
    }
    
    /**
     * Returns true on every call, so the screen always reports that it needs updating.
     */
    public boolean needsUpdate() {
        return true;
    }
    
    public void pointerPressed(final int x, final int y) {
        super.pointerPressed(x, y);
        // Any pointer press acts as a key press with code 0.
        this.keyPressed(0);
    }
}
