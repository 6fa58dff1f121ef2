import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 5: Fun Sudoku plays with pictures (variant 'c'); on the 208x208 area the code sees, Hard
 * is not offered, so the one-entry difficulty menu starts Medium by itself.
 */
public class FunSudokuTest extends MidletTestBase {

    @Test
    public void funSudokuIsAPicturePuzzleWithTilesDrawnAtRandom() throws Exception {
        toMainMenu();
        choose(0);
        waitFor("the board", () -> current() instanceof SudokuBoard);
        SudokuBoard board = (SudokuBoard) current();
        // The offer of difficulties depends on this 208x208 area.
        assertEquals(208, XmasSudokuMidlet.screenWidth);
        assertEquals(208, XmasSudokuMidlet.screenHeight);
        assertEquals('c', get(board, "variant"));
        assertEquals(6, board.grid.length);
        assertEquals(14, count(board.grid, false));
        waitFor("the first paint", () -> (Boolean) get(board, "laidOut"));
        short[] tiles = ((short[][]) get(board, "tileValues"))[1];
        // Every tile lies in 0 to 9, and the pairwise loop shows none repeats.
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(tiles[i] >= 0 && tiles[i] < 10);
            for (int j = 0; j < i; j++) {
                assertTrue(tiles[i] != tiles[j]);
            }
        }
    }
}
