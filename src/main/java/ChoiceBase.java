import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A container that stacks its items from top to bottom, keeps one of them focused and scrolls
 * the focused item into the visible band.
 */
public class ChoiceBase extends Item {
    public CommandList items = new CommandList();
    /** Index of the focused item, -1 when none. */
    public int focusIndex = -1;
    public Item focusedItem;
    /** A focus asked for before the items were laid out; applied by the next layout. */
    public boolean pendingUpdate;
    public int pendingIndex;
    public int scrollOffset;
    /** When set, keys only move the focus: the focused item does not take them. */
    public boolean selectOnly;
    /** Whether layout focuses the first item that can take focus when none is focused. */
    private final boolean focusFirst;
    // the visible band, in screen coordinates
    private int top;
    private int bottom;
    // the style the focused item had before it was focused
    private StyleSheet focusedStyle;

    public ChoiceBase(boolean focusFirst) {
        this(null, focusFirst, null, 0, 0);
    }

    public ChoiceBase(boolean focusFirst, StyleSheet style) {
        this(null, focusFirst, style, 0, 0);
    }

    public ChoiceBase(String label, boolean focusFirst, StyleSheet style, int flags, int minWidth) {
        super(label, flags, minWidth, style);
        this.focusFirst = focusFirst;
    }

    public void add(Item item) {
        item.parent = this;
        items.add(item);
        invalidateAll();
    }

    public Item get(int index) {
        return (Item) items.get(index);
    }

    public int size() {
        return items.size();
    }

    public void insert(int index, Item item) {
        item.parent = this;
        items.insert(index, item);
        // The focus index follows its item. For example, with focus 2, inserting at 2 moves the
        // focus to 3.
        if (focusIndex >= index) {
            focusIndex++;
        }
        invalidateAll();
    }

    public Item removeAt(int index) {
        return removeItem(index, get(index));
    }

    public Item removeItem(int index, Item item) {
        // Removing the focused item restores its own style and leaves nothing focused. Removing an
        // item before the focus shifts the index down by one. The item must be the one at index.
        if (item == focusedItem) {
            item.resetStyle(focusedStyle);
            focusedItem = null;
            focusIndex = -1;
        } else if (focusIndex > index) {
            focusIndex--;
        }
        items.removeAt(index);
        item.parent = null;
        invalidateAll();
        return item;
    }

    /**
     * Focuses the item at index, unfocusing the one before; null for item focuses nothing.
     */
    public void selectItem(int index, Item item) {
        // The old item gets its style back before the new one is focused, so only one item ever
        // holds the focused style.
        if (focusedItem != null) {
            focusedItem.resetStyle(focusedStyle);
        }
        focusedItem = item;
        focusIndex = item == null ? -1 : index;
        if (item != null) {
            // The style returned here is kept and handed back to resetStyle when the item loses
            // focus.
            focusedStyle = item.replaceStyle(item.style);
        }
        // Forces the next layout to measure again, since focusing changes the item's style.
        measured = false;
    }

    /** Sets the visible band, from top to bottom in screen coordinates. */
    public void onResize(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Takes the screen's theme for spacing and alignment; the screen paints the theme's
     * background and overlay itself when screenPaints is set.
     */
    public void applyTheme(StyleSheet theme, boolean screenPaints) {
        applyStyle(theme);
        if (screenPaints) {
            // The screen paints these itself, so dropping them keeps them from being painted
            // twice.
            background = null;
            border = null;
        }
    }

    private boolean canFocus(Item item) {
        // Item's third constructor argument: 0 for items that show only.
        return item.minWidth > 0;
    }

    public void layout(int width, int maxWidth) {
        if (pendingUpdate) {
            pendingUpdate = false;
            // A pending index beyond the items is ignored, and focus stays as it was.
            if (pendingIndex < items.size()) {
                selectItem(pendingIndex, get(pendingIndex));
            }
        }
        // Only items that canFocus accepts get the first focus; if there are none, nothing is
        // focused.
        if (focusedItem == null && focusFirst) {
            for (int i = 0; i < items.size(); i++) {
                if (canFocus(get(i))) {
                    selectItem(i, get(i));
                    break;
                }
            }
        }
        int height = 0;
        int widest = 0;
        for (int i = 0; i < items.size(); i++) {
            Item item = get(i);
            // Every item is measured at the full maxWidth; the content is as tall as all the items
            // together.
            height += item.getPreferredHeight(maxWidth, maxWidth);
            widest = Math.max(widest, item.itemWidth);
        }
        contentHeight = height;
        contentWidth = widest;
    }

    public void paintContent(int x, int y, int left, int right, Graphics g) {
        // Content scrolled up by scrollOffset; items outside the band are still painted and left
        // to clipping.
        y -= scrollOffset;
        for (int i = 0; i < items.size(); i++) {
            Item item = get(i);
            item.paint(x, y, left, right, g);
            y += item.itemHeight;
        }
    }

    public boolean handleKey(int keyCode, int gameAction) {
        // The focused item takes the key first, unless selectOnly is set; only keys it declines
        // move the focus.
        if (focusedItem != null && !selectOnly && focusedItem.handleKey(keyCode, gameAction)) {
            return true;
        }
        // Only UP and DOWN move the focus; any other key is left to the caller.
        int step = gameAction == Canvas.UP ? -1 : gameAction == Canvas.DOWN ? 1 : 0;
        if (step == 0) {
            return false;
        }
        // Walks from the focus in the step's direction, skipping items that cannot focus, and
        // stops at either end without wrapping. With no focus, DOWN starts at item 0 and UP finds
        // nothing.
        for (int i = focusIndex + step; i >= 0 && i < items.size(); i += step) {
            if (canFocus(get(i))) {
                selectItem(i, get(i));
                scrollToFocus();
                return true;
            }
        }
        return false;
    }

    // moves the scroll offset so that the focused item lies in the visible band
    private void scrollToFocus() {
        // For example, with items 20 high and focus 3, the item spans 60 to 80. In a band 50 high
        // at offset 0, the offset becomes 30.
        int itemTop = 0;
        for (int i = 0; i < focusIndex; i++) {
            itemTop += get(i).getPreferredHeight(backgroundWidth, backgroundWidth);
        }
        int itemBottom = itemTop + focusedItem.getPreferredHeight(backgroundWidth, backgroundWidth);
        if (itemTop < scrollOffset) {
            scrollOffset = itemTop;
        } else if (itemBottom > scrollOffset + (bottom - top)) {
            scrollOffset = itemBottom - (bottom - top);
        }
    }

    public boolean animate() {
        boolean result = super.animate();
        for (int i = 0; i < items.size(); i++) {
            // |= rather than || so every item animates, even after one has already reported a
            // change.
            result |= get(i).animate();
        }
        return result;
    }

    public void onShow() {
        for (int i = 0; i < items.size(); i++) {
            get(i).onShow();
        }
    }

    public void onHide() {
        for (int i = 0; i < items.size(); i++) {
            get(i).onHide();
        }
    }
}
