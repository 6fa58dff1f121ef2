/*
 * Tests SudokuSolver and PuzzleGrid directly, without the MIDlet. The solver is checked on no
 * givens, on givens taken from its own grid, on a full grid, and on givens containing a clash. The
 * puzzle maker is checked for valid solutions, exact clue counts, clues matching the solution, how
 * clues spread over the boxes, and a grid supplied through setGrid.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The solver and the puzzle maker that every puzzle rests on. */
public class SolverRulesTest {

    @Test
    public void solverCompletesValidGridsKeepsGivensAndRefusesBrokenOnes() {
        // blocks are blockHeight rows by blockWidth columns, as the midlet asks for them
        assertTrue(MidletTestBase.valid(new SudokuSolver().solve(null, 3, 3, true), 3, 3));
        // Arguments 3 and 2 give a 6x6 grid whose boxes valid checks as 2 rows by 3 columns.
        int[][] full = new SudokuSolver().solve(null, 3, 2, true);
        assertTrue(MidletTestBase.valid(full, 2, 3));

        int[][] givens = new int[6][6];
        // Keeps the cells at i = 0, 3, 6, … in reading order as givens: 12 of the 36, with the
        // rest set to -1.
        for (int i = 0; i < 36; i++) {
            givens[i / 6][i % 6] = i % 3 == 0 ? full[i / 6][i % 6] : -1;
        }
        int[][] solved = new SudokuSolver().solve(givens, 3, 2, true);
        assertTrue(MidletTestBase.valid(solved, 2, 3));
        for (int i = 0; i < 36; i++) {
            assertTrue(givens[i / 6][i % 6] == -1 || solved[i / 6][i % 6] == givens[i / 6][i % 6]);
        }

        // a full grid is already solved
        assertArrayEquals(full, new SudokuSolver().solve(full, 3, 2, true));

        // Cell (0,0), a given since 0 % 3 == 0, is copied into the empty cell (0,1), so row 0
        // repeats a value and no solution exists.
        givens[0][1] = givens[0][0];
        assertNull(new SudokuSolver().solve(givens, 3, 2, true));
    }

    @Test
    public void generatedGridsAreValidAndPuzzlesHaveTheirClues() {
        PuzzleGrid grid = new PuzzleGrid();
        grid.generate(6, 2, 3);
        assertTrue(MidletTestBase.valid(grid.getSolution(), 2, 3));
        int[][] puzzle = grid.createPuzzle(14);
        // count with false counts the filled cells, which are the clues.
        assertEquals(14, MidletTestBase.count(puzzle, false));
        // the clues go round the boxes, so each of the six boxes gets two or three
        for (int box = 0; box < 6; box++) {
            int clues = 0;
            for (int k = 0; k < 6; k++) {
                // box / 2 * 2 gives the box's top row (0, 2 or 4) and box % 2 * 3 its left column
                // (0 or 3); for example, box 3 covers rows 2–3 and columns 3–5.
                int r = box / 2 * 2 + k / 3, c = box % 2 * 3 + k % 3;
                assertTrue(puzzle[r][c] == -1 || puzzle[r][c] == grid.getSolution()[r][c]);
                clues += puzzle[r][c] == -1 ? 0 : 1;
            }
            // Fourteen clues over six boxes is 6 × 2 + 2, so two boxes hold three clues and four
            // hold two.
            assertTrue(clues == 2 || clues == 3);
        }

        grid.generate(9, 3, 3);
        assertTrue(MidletTestBase.valid(grid.getSolution(), 3, 3));
        int[][] solution = new SudokuSolver().solve(null, 3, 3, true);
        // setGrid replaces the generated grid with the solver's; each of the two createPuzzle
        // calls must give 36 clues.
        grid.setGrid(solution, 9, 3, 3);
        assertNotNull(grid.createPuzzle(36));
        assertEquals(36, MidletTestBase.count(grid.createPuzzle(36), false));
    }
}
