import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 2: the main menu popup opens, moves with wrapping, and chooses once it has closed. */
public class MainMenuTest extends MidletTestBase {

    @Test
    public void popupMovesWrapsAndChoosesAfterClosing() throws Exception {
        toMainMenu();
        assertArrayEquals(new String[] {" Fun Sudoku", " Number Sudoku", "Info", "Quit"}, menuItems());
        waitFor("the popup to open", () -> popup().opened);
        // Up from the first entry wraps to the last (index 3), and Down from the last wraps back
        // to 0.
        press(UP);
        assertEquals(3, popup().selectedIndex);
        press(DOWN);
        assertEquals(0, popup().selectedIndex);
        press(DOWN);
        press(DOWN);
        assertEquals(2, popup().selectedIndex);
        // The right soft key chooses the selected entry, here Info.
        press(SOFT_RIGHT);
        // the choice waits for the popup to shrink closed
        assertTrue(menuItems().length == 4 && !popup().finished);
        waitFor("the Info menu", () -> menuItems()[0].equals("Help"));
        assertArrayEquals(new String[] {"Help", "Manufacturer", "Highscore"}, menuItems());

        // two popups laid out in turn keep their own row positions
        PopupItem four = new PopupItem(null, 0, null, null, new String[] {"a", "b", "c", "d"}, false, true, Styles.plainTextStyle);
        PopupItem two = new PopupItem(null, 0, null, null, new String[] {"a", "b"}, false, true, Styles.plainTextStyle);
        // Both popups paint into the same 208x208 area. The shorter list must record a lower row,
        // and painting it must leave the four-entry popup's value unchanged.
        four.paintContent(Image.createImage(208, 208).getGraphics(), 208, 208);
        int fourY = (Integer) get(four, "lastDrawnY");
        two.paintContent(Image.createImage(208, 208).getGraphics(), 208, 208);
        assertTrue((Integer) get(two, "lastDrawnY") > fourY);
        assertEquals(fourY, get(four, "lastDrawnY"));
    }
}
