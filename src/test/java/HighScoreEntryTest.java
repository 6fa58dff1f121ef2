/*
 * Drives a Medium number game into the high-score name entry and types a name key by key. It
 * checks that the soft keys change with the field's contents: Back alone while the field is empty,
 * Delete and OK once it holds text. It then saves the name and reads the high-score list back
 * through the Info menu. softKey reads the shown screen's command bar by reflection, so each
 * waitFor polls the labels while the game's own thread updates them.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;

import org.junit.Test;

/**
 * Job 11: the name field: Delete shortens it and an emptied field brings Back; typing brings OK
 * and Delete; OK saves the trimmed name with the points, shown in Info > Highscore.
 */
public class HighScoreEntryTest extends MidletTestBase {

    /**
     * Returns the label of the command held in the current screen's commandBar field named which,
     * or null when that slot is empty; it casts current() to GameScreen, so it works only while
     * such a screen is shown.
     */
    static String softKey(String which) throws Exception {
        Command c = (Command) get(((GameScreen) current()).commandBar, which);
        return c == null ? null : c.getLabel();
    }

    @Test
    public void typeDeleteAndSaveAName() throws Exception {
        toMainMenu();
        SudokuBoard board = newGame(1, 0);
        waitFor("the first paint", () -> (Boolean) get(board, "laidOut"));
        // A known score, 77, lower than every default entry, so the saved name must appear last in
        // the list read at the end.
        XmasSudokuMidlet.points = 77;
        // The left soft key opens the board's popup, whose third entry leads here to the
        // high-score entry.
        press(SOFT_LEFT);
        choose(2);
        waitFor("the high-score entry", () -> current() instanceof HighScoreForm);
        HighScoreForm form = (HighScoreForm) current();
        NameField field = (NameField) form.getItem(1);
        waitFor("the field to take focus", () -> form.getSelectedItem() == field);
        // An empty field offers only Back on the left and nothing on the right.
        waitFor("Back alone", () -> "Back".equals(softKey("leftCommand")) && softKey("rightCommand") == null);
        press('a');
        press('b');
        // The lower-case keys 'a' and 'b' are expected to give "Ab", with the first letter
        // capitalised.
        assertEquals("Ab", field.getText());
        waitFor("OK and Delete", () -> "Delete".equals(softKey("leftCommand")) && "OK".equals(softKey("rightCommand")));
        // Delete now sits on the left soft key; it removes the last character and leaves the
        // cursor after the remaining one.
        press(SOFT_LEFT);
        assertEquals("A", field.getText());
        assertEquals(1, field.getCursor());
        // A second Delete empties the field, which brings back Back alone.
        press(SOFT_LEFT);
        waitFor("Back again", () -> "Back".equals(softKey("leftCommand")) && softKey("rightCommand") == null);

        for (char c : "santa claus ".toCharArray()) {
            press(c);
        }
        // Each word starts with a capital letter, and the trailing space is still in the field.
        assertEquals("Santa Claus ", field.getText());
        waitFor("OK and Delete", () -> "OK".equals(softKey("rightCommand")));
        // OK saves the name; the list below shows "Santa Claus" without its trailing space.
        press(SOFT_RIGHT);
        waitFor("the main menu", () -> current() instanceof MenuList && menuItems().length == 4);

        // Main menu entry 2 is Info, and Info entry 2 is Highscore.
        choose(2);
        waitFor("the Info menu", () -> menuItems()[0].equals("Help"));
        choose(2);
        waitFor("the high scores", () -> current() instanceof MessageScreen);
        // Best first, with the new 77 after the four defaults.
        assertEquals("300 DR Brain\n280 Rudolph\n250 Frosty\n150 Holly\n77 Santa Claus\n", get(current(), "text"));
    }
}
