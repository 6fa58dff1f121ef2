/*
 * Shows a title screen with a decorative image and a popup list of options, and turns soft-key and
 * fire presses into command callbacks. A key that picks an option collapses the popup and marks an
 * action pending. Once painting sees the popup finished and hides the menu, needsUpdate calls the
 * listener set with setCommandListener. resetMenu reuses the same screen and popup for a new title
 * and option set and moves the selection back to the first entry. The listener has to be set
 * before painting or key handling reaches a callback.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuList
        extends GameScreen implements CommandListener {

    private Command primaryCommand;
    private Command secondaryCommand;
    private CommandListener commandListener;
    /**
     * Stays true until the popup reports finished; keys and menu drawing act only while it is set.
     */
    private boolean menuVisible;
    /**
     * Set on the first paint to gate the one-time measuring and image loading; resetMenu clears it
     * so they run again.
     */
    private boolean titleLoaded;
    private int areaWidth;
    private int areaHeight;
    private int titleFontHeight;
    private String[] options;
    /**
     * Set by keyPressed together with useSecondary, and consumed once by needsUpdate after the
     * menu is hidden.
     */
    private boolean actionPending;
    private boolean useSecondary;
    private Image menuMan;
    private PopupItem menu;

    public MenuList(String title, Command secondary, Command primary, String[] options, StyleSheet style) {
        super(title, style, true);
        this.menuVisible = true;
        this.titleLoaded = false;
        this.actionPending = false;
        this.useSecondary = false;
        // The one-entry item list is a placeholder that setItems replaces below.
        this.menu = new PopupItem((String) null,
                                  1,
                                  this.commandListener,
                                  this.primaryCommand,
                                  new String[]{"a"},
                                  false,
                                  true,
                                  Styles.plainTextStyle);
        this.options = options;
        this.secondaryCommand = secondary;
        this.primaryCommand = primary;

        // computeSize runs after setItems so the popup's size matches the real options.
        menu.setItems(options);
        menu.computeSize();
    }

    public void resetMenu(String title, Command secondary, Command primary, String[] options) {
        this.setTitle(title);
        this.options = options;
        this.menuVisible = true;
        this.menu.selectedIndex = 0;
        this.titleLoaded = false;
        this.secondaryCommand = secondary;
        this.primaryCommand = primary;


        this.menu.setItems(options);
        this.menu.computeSize();
    }

    public void setCommandListener(CommandListener listener) {
        this.commandListener = listener;
    }

    public void paint(Graphics g) {
        super.paint(g);
        // A one-option menu fires the secondary command on every paint. commandListener must be
        // set before the first paint.
        if (menu.getItemCount() == 1) {
            commandListener.commandAction(secondaryCommand, this);
        }
        if (!titleLoaded) {
            // The clip size at the first paint becomes the whole area given to the popup on every
            // later paint.
            areaWidth = g.getClipWidth();
            areaHeight = g.getClipHeight();
            titleLoaded = true;
            // The height of "X" in the title font places the image above the title band.
            titleFontHeight = BmpFont.getFont("/title-font.bmf").layoutText("X").getHeight();

            try {
                this.menuMan = XmasSudokuMidlet.loadImage("/menu-man.png");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        try {
            if (menuVisible) {
                // Anchored bottom-left and pushed left by a quarter of its width. Example: width
                // 80, font height 12 and clip height 320 give x = -20 and a bottom edge at 320 -
                // 12 - 4 = 304.
                g.drawImage(menuMan, -menuMan.getWidth() / 4, g.getClipHeight() - titleFontHeight - titleFontHeight / 3, Graphics.LEFT | Graphics.BOTTOM);
                int clipx = g.getClipX();
                int clipy = g.getClipY();
                int clipwidth = g.getClipWidth();
                int cliprheight = g.getClipHeight();
                g.setClip(contentX, contentY, contentWidth, contentHeight);
                // This second setClip replaces the first, so the popup paints within the area
                // measured on the first paint.
                g.setClip(0, 0, areaWidth, areaHeight);
                menu.paintContent(g, areaWidth, areaHeight);
                // The popup's finished flag ends the menu, which lets needsUpdate deliver a
                // pending action.
                if (menu.finished) {
                    menuVisible = false;
                }
            }
        } catch (Exception e1) {
            // If the image failed to load, menuMan stays null and the exception from getWidth
            // lands here, skipping the popup for that frame.
            e1.printStackTrace();
        }
    }

    /**
     * Registered as a listener but ignores commands; callbacks go to commandListener.
     */
    public void commandAction(Command command, Displayable displayable) {
    }

    public void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        int gameAction = 0;
        try {
            // getGameAction throws for key codes with no mapping; gameAction then stays 0 and only
            // the soft-key checks can match.
            gameAction = this.getGameAction(keyCode);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (this.menuVisible) {
            // -6 and -7 are the left and right soft keys
            if (keyCode == -6 && this.primaryCommand != null
                && this.menu.opened && this.menu.expanded) {
                // Soft keys and fire act only while the popup is opened and expanded; collapsing
                // it here leaves the command to needsUpdate.
                this.repaint();
                this.menu.expanded = false;
                this.actionPending = true;
                this.useSecondary = false;
            } else if ((keyCode == -7 || gameAction == Canvas.FIRE)
                       && this.secondaryCommand != null
                       && this.menu.opened && this.menu.expanded) {
                this.repaint();
                this.menu.expanded = false;
                this.useSecondary = true;
                this.actionPending = true;
            }

            // Up and down move the popup selection only while the menu is visible.
            if (gameAction == Canvas.UP) {
                this.menu.moveUp();
                this.removeWidget(this.menu);
            }

            if (gameAction == Canvas.DOWN) {
                this.menu.moveDown();
            }
        }

    }

    /**
     * The cast to byte makes indexes above 127 wrap to negative values.
     */
    public byte getSelectedIndex() {
        return (byte) this.menu.selectedIndex;
    }

    public boolean needsUpdate() {
        // actionPending is cleared before the callback so each key press fires at most once; the
        // method always returns true.
        if (this.actionPending && !this.menuVisible) {
            this.actionPending = false;
            if (this.useSecondary && this.menu.opened && this.menu.expanded) {
                if (this.secondaryCommand != null) {
                    this.commandListener.commandAction(this.secondaryCommand, this);
                }
            } else if (this.primaryCommand != null) {
                this.commandListener.commandAction(this.primaryCommand, this);
            }
        }

        return true;
    }
}
