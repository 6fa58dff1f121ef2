/*
 * Walks the three Info entries in turn, checking each message screen's text. For the help text it
 * also checks the scroll offset that Up and Down change. back() returns to the Info menu after
 * each entry, and a final left soft key returns to the four-entry main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: Info shows the help text (scrolling), the manufacturer and the high scores. */
public class InfoMenuTest extends MidletTestBase {

    /**
     * Leaves a message screen with the left soft key, then waits until the Info menu, with Help
     * first, is shown again.
     */
    static void back() throws Exception {
        press(SOFT_LEFT);
        waitFor("the Info menu", () -> current() instanceof MenuList && menuItems()[0].equals("Help"));
    }

    @Test
    public void helpScrollsManufacturerAndHighScoresBestFirst() throws Exception {
        toMainMenu();
        choose(2);
        waitFor("the Info menu", () -> menuItems()[0].equals("Help"));
        choose(0);
        waitFor("the help text", () -> current() instanceof MessageScreen);
        MessageScreen help = (MessageScreen) current();
        assertTrue(((String) get(help, "text")).startsWith(" Fun Sudoku - the most popular riddle"));
        waitFor("the layout", () -> (Boolean) get(help, "laidOut"));
        assertTrue((Boolean) get(help, "scrolling"));
        press(DOWN);
        // One Down scrolls the help text by 20.
        assertEquals(20, get(help, "scrollOffset"));
        press(UP);
        press(UP);
        // Two Ups after one Down stop at 0, so the offset does not go above the top.
        assertEquals(0, get(help, "scrollOffset"));
        back();

        choose(1);
        waitFor("the manufacturer", () -> current() instanceof MessageScreen);
        assertEquals("Snowflake Games Ltd", get(current(), "text"));
        back();

        choose(2);
        waitFor("the high scores", () -> current() instanceof MessageScreen);
        assertEquals("300 DR Brain\n280 Rudolph\n250 Frosty\n150 Holly\n", get(current(), "text"));
        back();
        // The Info popup must be open before the left soft key is pressed to go back to the main
        // menu.
        waitFor("the popup to open", () -> popup().opened);
        press(SOFT_LEFT);
        waitFor("the main menu", () -> menuItems().length == 4);
    }
}
