import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

/** The board's conflict search and solved check, on a 6x6 board with 2x3 boxes. */
public class BoardRulesTest extends MidletTestBase {

    static Set<String> conflicts(SudokuBoard board) throws Exception {
        call(board, "findConflicts");
        Set<String> cells = new HashSet<>();
        for (Object o : (Vector) get(board, "conflicts")) {
            // Each conflict is a {row, column} pair, compared here as "row,col".
            cells.add(((int[]) o)[0] + "," + ((int[]) o)[1]);
        }
        return cells;
    }

    /**
     * A deep copy, so edits to board.grid leave the solution intact.
     */
    static int[][] copy(int[][] g) {
        int[][] c = new int[g.length][];
        for (int i = 0; i < g.length; i++) {
            c[i] = g[i].clone();
        }
        return c;
    }

    @Test
    public void conflictsAndTheSolvedCheck() throws Exception {
        // a board of its own, not on display, so that no paint runs beside the checks
        int[][] solution = new SudokuSolver().solve(null, 3, 2, true);
        SudokuBoard board = new SudokuBoard(6, 2, 3, copy(solution), solution, new boolean[6][6], 1, 'a',
                null, null, null, (byte) 0, 0, 0, 0, false, Styles.menuStyle);
        assertTrue((Boolean) call(board, "isSolved"));
        assertTrue(conflicts(board).isEmpty());

        // -1 is an empty cell.
        board.grid[0][0] = -1;
        assertFalse((Boolean) call(board, "isSolved"));
        // Puts row 0's second value into its first cell as well, a repeat in row 0.
        board.grid[0][0] = solution[0][1];
        // the same value twice in row 0: both cells, and the column and box partners
        assertTrue(conflicts(board).contains("0,0"));
        assertTrue(conflicts(board).contains("0,1"));
        assertFalse((Boolean) call(board, "isSolved"));

        // a box repeat alone: (0,0) and (1,1) share a box but no row or column
        board.grid = new int[6][6];
        for (int i = 0; i < 6; i++) {
            board.grid[i] = new int[] {-1, -1, -1, -1, -1, -1};
        }
        board.grid[0][0] = 4;
        board.grid[1][1] = 4;
        // (3,3) shares no row, column or box with another 4, so only two cells conflict.
        board.grid[3][3] = 4;
        Set<String> boxRepeat = conflicts(board);
        assertEquals(2, boxRepeat.size());
        assertTrue(boxRepeat.contains("0,0") && boxRepeat.contains("1,1"));

        // rows and columns all fine, but the boxes repeat values
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                // Each row and column holds 0 to 5 once, but the box over rows 0-1 and columns 0-2
                // holds 0,1,2,1,2,3.
                board.grid[i][j] = (i + j) % 6;
            }
        }
        assertFalse((Boolean) call(board, "isSolved"));
        // each box misses just one value
        board.grid = new int[][] {{1, 2, 5, 4, 0, 3}, {0, 1, 4, 3, 5, 2}, {2, 3, 0, 5, 1, 4},
                {3, 4, 1, 0, 2, 5}, {4, 5, 2, 1, 3, 0}, {5, 0, 3, 2, 4, 1}};
        // Every row and column here holds each value once, so this fails only through the box
        // check.
        assertFalse((Boolean) call(board, "isSolved"));
    }
}
