/*
 * Opens the help menu with the right soft key on a fresh board and uses its four entries in turn.
 * Joker is checked against a solution valid for 2x3 boxes. A clue value typed into an open cell
 * gives Mistakes a wrong entry to mark before the second joker. Solve leaves the grid as the
 * solution array itself, and the game then quits to the main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: the help menu's Joker, Mistakes, Resume and Solve. */
public class HelpMenuTest extends MidletTestBase {

    @Test
    public void jokerMistakesResumeAndSolve() throws Exception {
        toMainMenu();
        SudokuBoard board = newGame(1, 0);
        waitFor("the first paint", () -> (Boolean) get(board, "laidOut"));
        press(SOFT_RIGHT);
        assertArrayEquals(new String[] {" Mistakes", " Solve", " Joker:2", "Resume "}, menuItems());
        choose(2);
        assertEquals(19, count(board.grid, true));
        assertTrue(valid(board.solution, 2, 3));

        // a clue repeated in its row: Mistakes marks it, and a joker only shows the mistakes
        int[] cell = findCell(board, false);
        // The scan stops at the first fixed cell in the row, so clue holds a value already fixed
        // in that row.
        int clue = -1;
        for (int c = 0; c < 6 && clue == -1; c++) {
            clue = board.fixedCells[cell[0]][c] ? board.grid[cell[0]][c] : -1;
        }
        // Each menu choice is followed by this wait so that the next key presses reach the board
        // and not the menu.
        waitFor("the menu to close", () -> !(Boolean) get(board, "menuActive"));
        moveTo(board, cell[0], cell[1]);
        // The key for a value is '1' plus the value, so value 0 is on key '1'.
        press('1' + clue);
        waitFor("the value placed", () -> board.grid[cell[0]][cell[1]] != -1);
        press(SOFT_RIGHT);
        choose(0);
        assertTrue((Boolean) get(board, "showingMessage"));
        waitFor("the menu to close", () -> !(Boolean) get(board, "menuActive"));
        press(SOFT_RIGHT);
        choose(2);
        assertEquals(18, count(board.grid, true));
        assertEquals((byte) 2, get(board, "jokersUsed"));
        waitFor("the menu to close", () -> !(Boolean) get(board, "menuActive"));

        press(SOFT_RIGHT);
        // After two jokers the entry reads Joker:0.
        assertEquals(" Joker:0", menuItems()[2]);
        choose(3);
        waitFor("the menu to close", () -> !(Boolean) get(board, "menuActive"));

        press(SOFT_RIGHT);
        choose(1);
        assertSame(board.solution, board.grid);
        waitFor("the quit after the solution", () -> current() instanceof MenuList && menuItems().length == 4);
    }
}
