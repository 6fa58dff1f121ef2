/*
 * Starts a Hard number game and checks the board: 9x9 in 3x3 boxes, 36 clues, a valid solution,
 * and every clue equal to the solution's value in its cell.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: Number Sudoku, Hard: a 9x9 puzzle with 36 clues cut from a freshly solved grid. */
public class NumberHardTest extends MidletTestBase {

    @Test
    public void hardIsANineByNinePuzzleWithThirtySixClues() throws Exception {
        toMainMenu();
        SudokuBoard board = newGame(1, 1);
        assertEquals(9, board.grid.length);
        assertEquals(3, get(board, "boxRows"));
        assertEquals(3, get(board, "boxCols"));
        // count with false counts the filled cells, which are the clues.
        assertEquals(36, count(board.grid, false));
        assertTrue(valid(board.solution, 3, 3));
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                assertTrue(board.grid[i][j] == -1 || board.grid[i][j] == board.solution[i][j]);
            }
        }
    }
}
