/**
 * Screen holding items in contentPane, added at construction or later with an optional style; each
 * add returns the new item's index. Items passed to queueItem are kept only while a listener is
 * set and are handed to it in insertion order by flushQueue, which needsUpdate runs before
 * deferring to the superclass.
 */
public class HighScoreForm extends GameScreen {
    public ItemChangeListener listener;
    private CommandList pendingItems;

    public HighScoreForm(String title, StyleSheet style) {
        this(title, null, style);
    }

    public HighScoreForm(String title, Item[] items, StyleSheet style) {
        super(title, style, true);
        if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                Item item = items[i];
                contentPane.add(item);
            }
        }
    }

    public int addItem(Item item) {
        return addStyledItem(item, null);
    }

    public int addStyledItem(Item item, StyleSheet style) {
        contentPane.add(item);
        if (style != null) {
            item.applyStyle(style);
        }

        // Repaints only when the screen is visible; otherwise the new item appears on the next
        // paint.
        if (isShown()) {
            repaint();
        }
        return contentPane.size() - 1;
    }

    public int addTextItem(String text, StyleSheet style) {
        return addStyledItem(new TextLabel(null, text, style), null);
    }

    public Item getItem(int index) {
        return contentPane.get(index);
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set the item is dropped, not kept for later.
     */
    public void queueItem(Item item) {
        if (this.listener != null) {
            if (this.pendingItems == null) {
                this.pendingItems = new CommandList();
            }

            this.pendingItems.add(item);
        }
    }

    public void flushQueue() {
        if (this.pendingItems != null && this.listener != null) {
            while (this.pendingItems.size() > 0) {
                // Taking from the front keeps the order first in, first out; because size is
                // checked again on each pass, items queued during onItemChanged are delivered in
                // this same loop.
                Item item = (Item) this.pendingItems.removeAt(0);
                this.listener.onItemChanged(item);
            }
        }
    }

    public boolean needsUpdate() {
        if (this.listener != null && this.pendingItems != null && this.pendingItems.size() > 0) {
            this.flushQueue();
        }

        return super.needsUpdate();
    }
}
