import javax.microedition.lcdui.TextField;

/**
 * A one-line text field: a typed character goes in at the cursor, up to maxSize characters. Each
 * change of the text is queued on its HighScoreForm for the form's listener.
 */
public class NameField extends TextLabel {
    private final int maxSize;
    private final int constraints;
    private int cursor;

    public NameField(String label, String text, int maxSize, int constraints, StyleSheet style) {
        // flags 3: the field takes focus in its container
        super(label, text, 3, style);
        this.maxSize = maxSize;
        this.constraints = constraints;
        // The cursor starts after the initial text, which must not be null.
        this.cursor = text.length();
    }

    public int getCursor() {
        return cursor;
    }

    public void delete(int offset, int length) {
        // offset and offset+length must lie within the text.
        text = text.substring(0, offset) + text.substring(offset + length);
        // A cursor after the removed range moves back by length; one inside it goes to offset. For
        // example, "ABCDE" with cursor 4 and delete(1, 2) gives "ADE" with cursor 2.
        if (cursor > offset) {
            cursor = Math.max(offset, cursor - length);
        }
    }

    /** Shows the current text and hands the change on to the form. */
    public void refresh() {
        setText(text);
        GameScreen screen = getScreen();
        if (screen instanceof HighScoreForm) {
            ((HighScoreForm) screen).queueItem(this);
        }
    }

    /** Key codes from 32 up are characters. */
    public boolean handleKey(int keyCode, int gameAction) {
        if (keyCode < 32) {
            return super.handleKey(keyCode, gameAction);
        }
        // A full field still takes the key, so it inserts nothing and returns true.
        if (text.length() < maxSize) {
            char c = (char) keyCode;
            // Upper-cases the first character and each one after a space.
            if ((constraints & TextField.INITIAL_CAPS_WORD) != 0 && (cursor == 0 || text.charAt(cursor - 1) == ' ')) {
                c = Character.toUpperCase(c);
            }
            text = text.substring(0, cursor) + c + text.substring(cursor);
            cursor++;
            refresh();
        }
        return true;
    }
}
