/*
 * Starts a Medium game and uses a board-menu entry, which the later check shows as one joker used.
 * It then sets the points and leaves through the high-score entry to the main menu. Saved Game
 * must rebuild a new board matching the old one in grid, fixed cells, jokers, points, level,
 * difficulty and timer, and Solve on that board must keep every fixed cell and end at the
 * high-score entry.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 10: quitting saves the unfinished game, and Saved Game resumes grid, fixed cells, level,
 * timer, jokers and points; Solve works on the resumed game.
 */
public class SavedGameTest extends MidletTestBase {

    @Test
    public void quitSavesAndSavedGameResumes() throws Exception {
        toMainMenu();
        SudokuBoard board = newGame(1, 0);
        waitFor("the first paint", () -> (Boolean) get(board, "laidOut"));
        // The right soft key opens the board's menu, and its third entry is chosen; waiting for
        // menuActive to clear lets that action finish first.
        press(SOFT_RIGHT);
        choose(2);
        waitFor("the menu to close", () -> !(Boolean) get(board, "menuActive"));
        XmasSudokuMidlet.points = 30;
        // The left soft key's third entry leads to the high-score entry, where the left soft key
        // is Back while the field is empty, returning to the main menu.
        press(SOFT_LEFT);
        choose(2);
        waitFor("the high-score entry", () -> current() instanceof HighScoreForm);
        press(SOFT_LEFT);
        waitFor("the main menu", () -> current() instanceof MenuList && menuItems().length == 4);
        // Read after leaving the board; the restored game's timerValue must equal it.
        int seconds = ((AnimatedCounterItem) get(board, "timer")).getValue();

        choose(1);
        waitFor("New Game or Saved Game", () -> menuItems()[0].equals("New Game"));
        assertArrayEquals(new String[] {"New Game", "Saved Game"}, menuItems());
        // as on a fresh start, where no difficulty was chosen yet
        midlet.difficulty = 0;
        // The second entry is Saved Game; the board is compared by identity, so a new SudokuBoard
        // must be built.
        choose(1);
        waitFor("the saved board", () -> current() instanceof SudokuBoard && current() != board);
        SudokuBoard saved = (SudokuBoard) current();
        // assertArrayEquals on two-dimensional arrays compares row by row, so every cell must
        // match.
        assertArrayEquals(board.grid, saved.grid);
        assertArrayEquals(board.fixedCells, saved.fixedCells);
        assertEquals((byte) 1, get(saved, "jokersUsed"));
        assertEquals(30, XmasSudokuMidlet.points);
        assertEquals(0, midlet.levelNumber);
        // The loaded game sets difficulty back to 1, over the 0 set just above.
        assertEquals(1, midlet.difficulty);
        assertEquals(seconds, get(midlet, "timerValue"));

        waitFor("the first paint", () -> (Boolean) get(saved, "laidOut"));
        // The right soft key's second entry solves the resumed board; the solved grid must be a
        // valid 2x3-box sudoku.
        press(SOFT_RIGHT);
        choose(1);
        assertTrue(valid(saved.grid, 2, 3));
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                assertTrue(!board.fixedCells[i][j] || saved.grid[i][j] == board.grid[i][j]);
            }
        }
        // After the solution the game moves on to the high-score entry.
        waitFor("the quit after the solution", () -> current() instanceof HighScoreForm);
    }
}
