import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 9: a solved board burns, then "Level N complete" with the points; OK starts the next level
 * with fewer clues, and after the fifth level comes the high-score entry.
 */
public class LevelCompleteTest extends MidletTestBase {

    @Test
    public void solvedLevelsScoreAndLeadOn() throws Exception {
        toMainMenu();
        SudokuBoard board = newGame(1, 0);
        // The value is read after the board is solved, so it holds the count at completion.
        AnimatedCounterItem timer = (AnimatedCounterItem) get(board, "timer");
        solve(board);
        waitFor("the level message", () -> current() instanceof MessageScreen);
        assertTrue((Boolean) get(board, "solved"));
        // time bonus plus base points for stage 1, level 1
        int points = (999 - timer.getValue()) / 20 + 15;
        // For example, 99 on the timer gives (999 - 99) / 20 + 15 = 45 + 15 = 60 points, using
        // integer division.
        assertEquals(points, XmasSudokuMidlet.points);
        assertEquals("Level 1 complete\n Points:\n" + points, get(current(), "text"));

        press(SOFT_RIGHT);
        waitFor("the next level", () -> current() instanceof SudokuBoard);
        // Levels count from 0, so the second level is number 1. It has 13 clues, one fewer than
        // the first level's 14.
        assertEquals(1, midlet.levelNumber);
        assertEquals(13, count(((SudokuBoard) current()).grid, false));

        // This jumps straight to the fifth level, so solving it ends the run and leads to the
        // high-score entry.
        midlet.levelNumber = 4;
        solve((SudokuBoard) current());
        waitFor("the level message", () -> current() instanceof MessageScreen);
        press(SOFT_RIGHT);
        waitFor("the high-score entry", () -> current() instanceof HighScoreForm);
    }
}
