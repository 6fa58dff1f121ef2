/*
 * Opens Number Sudoku and checks that the difficulty menu offers Medium and Hard, then picks
 * Medium. On the resulting 6x6 board it checks the box shape, the variant character, the clue
 * count, which cells are fixed, and that each clue agrees with a valid solution.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: Number Sudoku, Medium: a 6x6 number puzzle in 2x3 boxes with 14 clues. */
public class NumberMediumTest extends MidletTestBase {

    @Test
    public void mediumIsASixBySixPuzzleWithFourteenClues() throws Exception {
        toMainMenu();
        choose(1);
        waitFor("the difficulty menu", () -> menuItems()[0].equals("Medium"));
        assertArrayEquals(new String[] {"Medium", "Hard"}, menuItems());
        choose(0);
        waitFor("the board", () -> current() instanceof SudokuBoard);
        SudokuBoard board = (SudokuBoard) current();
        assertEquals(6, board.grid.length);
        assertEquals(2, get(board, "boxRows"));
        assertEquals(3, get(board, "boxCols"));
        assertEquals('a', get(board, "variant"));
        assertEquals(14, count(board.grid, false));
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                // A cell is fixed exactly when it holds a clue, so no empty cell is fixed and no
                // clue is left editable.
                assertEquals(board.grid[i][j] != -1, board.fixedCells[i][j]);
                assertTrue(board.grid[i][j] == -1 || board.grid[i][j] == board.solution[i][j]);
            }
        }
        // valid takes box rows then box columns: 2 rows by 3 columns for this grid.
        assertTrue(valid(board.solution, 2, 3));
    }
}
