/*
 * Adapts a subclass that reports its own size and paints in local coordinates to Item's layout,
 * paint and key handling. layout calls measureWidth, limits the result to the available width,
 * then calls measureHeight for that width and calls onResize only when the width was cut.
 * paintContent clips and translates the Graphics to the content area before calling the abstract
 * paintContent. handleKey offers arrow game actions to handleNavigation, then passes the key to
 * onKey, then to Item.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class SizedItem extends Item {
    private static final Font defaultFont = Font.getDefaultFont();
    /**
     * Holds an x, y, width, height rectangle that handleNavigation may change to report the area
     * it moved to.
     */
    private int[] bounds = new int[4];
    /**
     * Saved from the most recent paint, these sizes are passed to handleNavigation, so navigation
     * before the first paint sees zeros.
     */
    private int clipHeight;
    private int clipWidth;

    public SizedItem(String label) {
        this(label, null);
    }

    public SizedItem(String label, StyleSheet style) {
        super(label, 0, 3, style);

        bounds = new int[4];
    }

    public int toGameAction(int keyCode) {
        // The screen is looked up lazily; without one, every key maps to game action 0.
        if (this.screen == null) {
            this.screen = getScreen();

            if (this.screen == null) {
                return 0;
            }
        }

        return this.screen.getGameAction(keyCode);
    }
    
    /**
     * 实现SizedItem类后 必须实现的两个方法
     * **/
    public abstract int measureWidth(int preferredWidth);// 呈现所需宽度

    public abstract int measureHeight(int actualWidth);// 呈现所需高度
    
    /**
     * 实现SizedItem类后 可以选择重写的方法
     * **/
    public void onResize(int width, int height) {
    }// 改变item的宽高

    public abstract void paintContent(Graphics g, int width, int height); // 渲染，必须实现

    public boolean handleNavigation(int keyCode, int clipWidth, int clipHeight, int[] bounds) {
        return false;
    } // 处理操作
    
    
    public void onDefocus() {} // 重置样式时调用，空实现
    
    public void onKey(int keyCode) {}
    
    /**
     * 对Item整体的layout啊 
     * **/
    public void layout(int lineWidth, int width) { //重写layout方法
    	
        // Example: if measureWidth(-1) returns 300 and only 240 is available, the height is
        // measured at 240 and onResize(240, height) is called; at 200 wide, onResize is not
        // called.
        int preferredWidth = measureWidth(-1);
        this.measuredWidth = preferredWidth;
        boolean isWidthReadjusted = false;
        if (measuredWidth > width) {
            preferredWidth = width;
            isWidthReadjusted = true;
        }

        int preferredHeight = measureHeight(preferredWidth);
        this.measuredHeight = preferredHeight;
        if (isWidthReadjusted) { 
            onResize(preferredWidth, measuredHeight); //onResize应在测量完成后再被调用
        }

        contentWidth = preferredWidth;
        contentHeight = preferredHeight;
    }

    public void paintContent(int xOffset, int yOffset, int clipLeft, int clipRight, Graphics g) {
        // The caller's clip is saved here and restored at the end, because clipRect can only
        // shrink it.
        int startX = g.getClipX();
        int startY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
        
        g.clipRect(xOffset, yOffset, contentWidth, contentHeight);
        g.translate(xOffset, yOffset);
        // Patch up the graphics to be default-like
        g.setColor(0);
        g.setStrokeStyle(0);
        g.setFont(defaultFont);
        // Subclasses draw with the origin at the content's top-left corner, and the sizes passed
        // in are the laid-out content sizes.
        paintContent(g, contentWidth, contentHeight);

        g.translate(-xOffset, -yOffset);
        g.setClip(startX, startY, clipWidth, clipHeight);
    }

    public void resetStyle(StyleSheet style) {
        super.resetStyle(style);
        onDefocus();
    }

    public StyleSheet replaceStyle(StyleSheet style) {
        // Before the style is replaced, handleNavigation gets action 0 with the last clip sizes.
        handleNavigation(0, clipWidth, clipHeight, bounds);

        return super.replaceStyle(style);
    }

    public boolean handleKey(int keyCode, int gameAction) {
        // For arrow game actions, bounds starts as the full content rectangle; if the subclass
        // takes the key, the rectangle it leaves is copied into the internal area fields.
        if (gameAction == Canvas.UP || gameAction == Canvas.DOWN || gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
            bounds[0] = 0;
            bounds[1] = 0;
            bounds[2] = contentWidth;
            bounds[3] = contentHeight;
            if (handleNavigation(gameAction, clipWidth, clipHeight, bounds)) {
                internalX = bounds[0];
                internalY = bounds[1];
                internalWidth = bounds[2];
                internalHeight = bounds[3];
                return true;
            }
        }

        // Keys that are not navigation go to onKey; a subclass marks a key as used by clearing
        // measured.
        onKey(keyCode);
        // A cleared measured flag after onKey counts the key as consumed.
        if (!measured) {
            return true;
        }

        return super.handleKey(keyCode, gameAction);
    }

}
