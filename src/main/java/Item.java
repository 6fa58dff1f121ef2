/*
 * Base of every widget in the custom UI: it keeps style-derived box metrics (margin, border width,
 * padding), an optional text label and cached sizes. computeSize applies any pending style,
 * measures the label, asks the subclass layout for the content size inside the insets, then places
 * the label beside or above the content and fixes item and background sizes. The measured flag
 * caches that result until setLabel, applyStyle or invalidateAll clears it. paint works outside
 * in: label, alignment offset, background, subclass paintContent, then border on top. replaceStyle
 * and resetStyle move an item into and out of an attached state and register it with its screen
 * when it has item commands.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Item
{
    /**
     * Bits read by applyStyle: 0x3 centers, 0x2 alone right-aligns, 0x800 fills the full width; a
     * label with 0x200 always sits above the content.
     */
    public int styleFlags;
    public ItemCommandListener itemListener;
    public Command command;
    public int measuredWidth;
    public int measuredHeight;
    public int gridWidth;
    public int gridHeight;
    /**
     * True while itemWidth, itemHeight and the background size match the current style, label and
     * content.
     */
    public boolean measured;
    public Background background;
    public Renderable border;
    public StyleSheet style;
    public int itemWidth;
    public int itemHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int paddingVertical;
    public int paddingHorizontal;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int contentWidth;
    public int contentHeight;
    /**
     * Pixels of border on each side, taken from the border's priority or else the background's.
     */
    public int borderWidth;
    public int backgroundWidth;
    public int backgroundHeight;
    public int minWidth;
    public GameScreen screen;
    public boolean styled;
    public Item parent;
    public CommandList itemCommands;
    public boolean centered;
    public boolean fullWidth;
    public boolean rightAligned;
    public int itemX;
    public int itemY;
    public int itemRight;
    public int itemBottom;
    public int contentX;
    public int contentY;
    public int internalX;
    public int internalY;
    public int internalWidth;
    public int internalHeight;
    public boolean attached;
    public StyleSheet defaultStyle;
    public TextLabel label;
    /**
     * Set by computeSize and read by paint to place the label left of the content or above it.
     */
    private boolean labelBeside;
    public StyleSheet preferredStyle;
    
    public Item() {
        this(null, 0, 0, null);
    }
    
    public Item(final StyleSheet styleSheet) {
        this(null, 0, 0, styleSheet);
    }
    
    public Item(final String text, final int flags, final int minWidth, final StyleSheet style) {
        this.internalX = -9999;
        this.defaultStyle = Styles.defaultAlias;
        this.style = style;
        this.styleFlags = flags;
        this.minWidth = minWidth;
        if (text != null && text.length() != 0) {
            this.setLabel(text);
        }
        // With a style given, styled stays false so computeSize applies the style on first
        // measure.
        if (style == null) {
            this.styleFlags = flags;
        }
        else {
            this.style = style;
            this.styled = false;
        }
    }
    
    public void setLabel(final String text) {
        if (this.label == null) {
            (this.label = new TextLabel(null, text, this.defaultStyle)).parent = this.parent;
        }
        else {
            this.label.setText(text);
        }
        // Only an item that was already measured is invalidated and repainted; an unmeasured one
        // is sized on its next use anyway.
        if (this.measured) {
            this.measured = false;
            this.requestRepaint();
        }
    }
    
    public void applyStyle(final StyleSheet styleSheet) {
        this.measured = false;
        this.styled = true;
        this.style = styleSheet;
        // blankStyle keeps the flags passed to the constructor instead of taking the sheet's
        // alignment.
        if (styleSheet != Styles.blankStyle) {
            this.styleFlags = styleSheet.alignmentFlags;
        }
        // Flags 0x3 center, 0x2 alone right-aligns, and 0x1 alone or no bits leave the item
        // left-aligned.
        if ((this.styleFlags & 0x3) == 0x3) {
            this.centered = true;
            this.rightAligned = false;
        }
        else {
            this.centered = false;
            if ((this.styleFlags & 0x2) == 0x2) {
                this.rightAligned = true;
            }
            else {
                this.rightAligned = false;
            }
        }
        if ((this.styleFlags & 0x800) == 0x800) {
            this.fullWidth = true;
        }
        else {
            this.fullWidth = false;
        }
        this.background = styleSheet.background;
        this.border = styleSheet.overlay;
        // A BorderBox of priority 3 gives borderWidth 3, which computeSize then counts once on
        // each side.
        if (this.border != null) {
            this.borderWidth = this.border.priority;
        }
        else if (this.background != null) {
            this.borderWidth = this.background.priority;
        }
        else {
            this.borderWidth = 0;
        }
        this.paddingLeft = styleSheet.paddingLeft;
        this.paddingRight = styleSheet.paddingRight;
        this.paddingTop = styleSheet.paddingTop;
        this.paddingBottom = styleSheet.paddingBottom;
        this.paddingVertical = styleSheet.paddingVertical;
        this.paddingHorizontal = styleSheet.paddingHorizontal;
        this.marginLeft = styleSheet.marginLeft;
        this.marginRight = styleSheet.marginRight;
        this.marginTop = styleSheet.marginTop;
        this.marginBottom = styleSheet.marginBottom;
        this.defaultStyle = Styles.defaultAlias;
        if (this.label != null) {
            this.label.applyStyle(this.defaultStyle);
        }
        // Slot 1 of the sheet may hold a style that replaceStyle uses instead of its argument; a
        // null keeps any preferred style set earlier.
        final StyleSheet preferred = (StyleSheet)styleSheet.getObject(1);
        if (preferred != null) {
            this.preferredStyle = preferred;
        }
    }
    
    public int getPreferredWidth(final int width, final int maxWidth) {
        // A false measured flag means the size is stale; computeSize sets it true once the size
        // is known.
        if (!this.measured) {
            this.computeSize(width, maxWidth);
        }
        return this.itemWidth;
    }
    
    public int getPreferredHeight(final int width, final int maxWidth) {
        if (!this.measured) {
            this.computeSize(width, maxWidth);
        }
        return this.itemHeight;
    }
    
    public void requestRepaint() {
        // A ChoiceBase parent sizes itself from its children, so it is marked stale too.
        if (this.parent instanceof ChoiceBase) {
            ((ChoiceBase)this.parent).measured = false;
        }
        final GameScreen screen = this.getScreen();
        // only the screen currently on display is repainted
        if (screen != null && screen == Styles.currentScreen) {
            screen.repaint();
        }
    }
    
    public void invalidateAll() {
        // Every ancestor up to the root is marked stale so the whole chain measures again.
        for (Item parent = this.parent; parent != null; parent = parent.parent) {
            parent.measured = false;
        }
        if (this.measured) {
            this.measured = false;
            this.requestRepaint();
        }
    }
    
    /**
     * The item's own screen wins; otherwise the root ancestor's screen is used, and null results
     * when neither exists.
     */
    public GameScreen getScreen() {
        GameScreen screen = null;
        if (this.screen != null) {
            screen = this.screen;
        }
        else if (this.parent != null) {
            Item parent;
            for (parent = this.parent; parent.parent != null; parent = parent.parent) {}
            screen = parent.screen;
        }
        return screen;
    }
    
    public void removeSelf() {
        final GameScreen screen = this.getScreen();
        // Only a HighScoreForm can remove widgets; any other screen, or none, throws
        // IllegalStateException.
        if (!(screen instanceof HighScoreForm) || screen == null) {
            throw new IllegalStateException();
        }
        HighScoreForm highScoreForm = (HighScoreForm)screen;
        highScoreForm.removeWidget(this);
    }
    
    public void paint(final int x, final int y, int left, final int right, final Graphics graphics) {
        int drawX = x;
        int drawY = y;
        final int width = right - left;
        if (!this.measured) {
            // The position values are recorded for every paint, so they hold the last drawn
            // bounds.
            this.computeSize(right - x, width);
        }
        this.itemX = left;
        this.itemY = y;
        this.itemRight = right;
        this.itemBottom = y + this.itemHeight;
        if (this.label != null) {
            if (this.labelBeside) {
                // A label beside the content gets the row minus the item's width.
                this.label.paint(x, y, left, right - this.itemWidth, graphics);
                drawX += this.label.itemWidth;
                left += this.label.itemWidth;
            }
            else {
                this.label.paint(x, y, left, right, graphics);
                drawY += this.label.itemHeight;
            }
        }
        // The content bounds come from the full row, not from the aligned box.
        final int contentLeft = left + (this.marginLeft + this.borderWidth + this.paddingLeft);
        final int contentRight = right - (this.marginRight + this.borderWidth + this.paddingRight);
        // With a 100-pixel row and itemWidth 60, centering adds 20 to drawX and right alignment
        // adds 40.
        if (this.centered && width > this.itemWidth) {
            drawX += (width - this.itemWidth) / 2;
        }
        else if (this.rightAligned && width > this.itemWidth) {
            drawX += width - this.itemWidth;
        }
        int boxX = drawX + this.marginLeft;
        int innerY;
        final int boxY = innerY = drawY + this.marginTop;
        if (this.background != null) {
            this.background.paint(boxX, innerY, this.backgroundWidth, this.backgroundHeight, graphics);
        }
        int innerX = boxX + this.borderWidth + this.paddingLeft;
        innerY += this.borderWidth + this.paddingTop;
        this.contentX = innerX;
        this.contentY = innerY;
        // Background first, content next, border last, so the border is drawn over any content
        // that reaches the edge.
        this.paintContent(innerX, innerY, contentLeft, contentRight, graphics);
        if (this.border != null) {
            this.border.paint(boxX, boxY, this.backgroundWidth, this.backgroundHeight, graphics);
        }
    }
    
    public void computeSize(final int width, final int maxWidth) {
        if (this.style != null && !this.styled) {
            this.applyStyle(this.style);
        }
        int labelWidth = 0;
        int labelHeight = 0;
        if (this.label != null) {
            if (!this.label.measured) {
                this.label.computeSize(width, maxWidth);
            }
            labelWidth = this.label.itemWidth;
            labelHeight = this.label.itemHeight;
        }
        // Margins 2, border 1 and padding 3 on each side give 12, so width 100 lays out content in
        // 88; content 40 wide makes itemWidth 52.
        final int horizontalInsets = this.marginLeft + this.borderWidth + this.paddingLeft + this.paddingRight + this.borderWidth + this.marginRight;
        this.layout(width - horizontalInsets, maxWidth - horizontalInsets);
        this.itemWidth = horizontalInsets + this.contentWidth;
        int currentHeight = this.contentHeight;
        final int verticalInsets = this.marginTop + this.borderWidth + this.paddingTop + this.paddingBottom + this.borderWidth + this.marginBottom;
        // the label goes beside the content when both fit in one row
        if (this.itemWidth + labelWidth <= maxWidth) {
            this.itemWidth += labelWidth;
            this.labelBeside = true;
            if (this.label != null && (this.label.styleFlags & 0x200) != 0x0) {
                this.labelBeside = false;
                this.itemWidth -= labelWidth;
                currentHeight += labelHeight;
            }
            // Beside the content, the item is made at least as tall as its label.
            if (currentHeight + verticalInsets < labelHeight) {
                currentHeight = labelHeight - verticalInsets;
            }
        }
        else {
            this.labelBeside = false;
            currentHeight += labelHeight;
        }
        // fullWidth forces the row width; otherwise the width is clamped to it.
        if (this.fullWidth) {
            this.itemWidth = maxWidth;
        }
        else if (this.itemWidth > maxWidth) {
            this.itemWidth = maxWidth;
        }
        this.itemHeight = currentHeight + verticalInsets;
        if (this.labelBeside) {
            // In the example, 82 minus margins 4 and label 30 leaves 48, which is border, padding
            // and the 40 of content.
            this.backgroundWidth = this.itemWidth - this.marginLeft - this.marginRight - labelWidth;
            this.backgroundHeight = currentHeight + verticalInsets - this.marginTop - this.marginBottom;
        }
        else {
            this.backgroundWidth = this.itemWidth - this.marginLeft - this.marginRight;
            this.backgroundHeight = currentHeight + verticalInsets - this.marginTop - this.marginBottom - labelHeight;
        }
        this.measured = true;
    }
    
    public abstract void layout(final int width, final int maxWidth);
    
    public abstract void paintContent(final int x, final int y, final int left, final int right, final Graphics graphics);
    
    public boolean handleKey(final int keyCode, final int gameAction) {
        // Only FIRE with both a command and a listener is consumed; every other key is reported as
        // unhandled.
        if (gameAction == Canvas.FIRE && this.command != null && this.itemListener != null) {
            this.itemListener.onCommand(this.command, this);
            return true;
        }
        return false;
    }
    
    /**
     * True only when the background reports that it needs updating; an item without one never
     * animates.
     */
    public boolean animate() {
        boolean result = false;
        if (this.background != null) {
            result = this.background.needsUpdate();
        }
        return result;
    }
    
    /**
     * Returns the style in use before the switch, for a later resetStyle; a preferred style from
     * the sheet overrides the argument.
     */
    public StyleSheet replaceStyle(final StyleSheet styleSheet) {
        final StyleSheet style = this.style;
        StyleSheet preferredStyle = styleSheet;
        if (this.preferredStyle != null) {
            preferredStyle = this.preferredStyle;
        }
        this.applyStyle(preferredStyle);
        this.attached = true;
        if (this.itemCommands != null) {
            final GameScreen screen = this.getScreen();
            if (screen != null) {
                screen.setActiveWidget(this);
            }
        }
        // An item with nonzero painted height gains 5 pixels; applyStyle has already cleared
        // measured, so the next computeSize recomputes the height without them.
        if (this.itemY != this.itemBottom) {
            this.itemBottom += 5;
            this.itemHeight += 5;
        }
        return style;
    }
    
    public void resetStyle(final StyleSheet styleSheet) {
        // With null, background, border and style are dropped rather than a style being applied.
        if (styleSheet != null) {
            this.applyStyle(styleSheet);
        }
        else {
            this.background = null;
            this.border = null;
            this.style = null;
        }
        this.attached = false;
        if (this.itemCommands != null) {
            final GameScreen screen = this.getScreen();
            if (screen != null) {
                screen.clearActiveWidget(this);
            }
        }
    }
    
    public void onShow() {
    }
    
    public void onHide() {
    }
}
