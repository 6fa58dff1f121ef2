import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: the main menu popup opens, moves with wrapping, and chooses once it has closed. */
public class MainMenuTest extends MidletTestBase {

    @Test
    public void popupMovesWrapsAndChoosesAfterClosing() throws Exception {
        toMainMenu();
        assertArrayEquals(new String[] {" Fun Sudoku", " Number Sudoku", "Info", "Quit"}, menuItems());
        waitFor("the popup to open", () -> popup().opened);
        press(UP);
        assertEquals(3, popup().selectedIndex);
        press(DOWN);
        assertEquals(0, popup().selectedIndex);
        press(DOWN);
        press(DOWN);
        assertEquals(2, popup().selectedIndex);
        press(SOFT_RIGHT);
        // the choice waits for the popup to shrink closed
        assertTrue(menuItems().length == 4 && !popup().finished);
        waitFor("the Info menu", () -> menuItems()[0].equals("Help"));
        assertArrayEquals(new String[] {"Help", "Manufacturer", "Highscore"}, menuItems());
    }
}
