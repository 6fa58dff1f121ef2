/*
 * Drives the game menu on a live board through key presses: the left soft key opens a three-entry
 * menu and pauses the timer, then Resume, New Game and Quit are chosen in turn, each followed by a
 * wait on the screen state. Opening the NUMBERWERNER store with create set to false throws unless
 * quitting wrote it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 7: the game menu resumes, starts a new game, and quits saving the unfinished game. */
public class GameMenuTest extends MidletTestBase {

    @Test
    public void resumeNewGameAndQuit() throws Exception {
        toMainMenu();
        SudokuBoard board = newGame(1, 0);
        AnimatedCounterItem timer = (AnimatedCounterItem) get(board, "timer");
        press(SOFT_LEFT);
        assertArrayEquals(new String[] {"Resume ", "New Game", " Quit"}, menuItems());
        assertTrue(AnimatedCounterItem.isPaused(timer));
        choose(0);
        waitFor("the timer to go on", () -> !AnimatedCounterItem.isPaused(timer));
        // a resume while the timer's thread still sleeps does not start a second one
        timer.pause();
        timer.resume();
        int before = timer.getValue();
        // The value may rise by at most 4 over the 3.5-second sleep.
        Thread.sleep(3500);
        assertTrue(timer.getValue() - before <= 4);

        // Points are set to a nonzero value first so that the check below shows New Game resetting
        // them to 0.
        XmasSudokuMidlet.points = 40;
        press(SOFT_LEFT);
        choose(1);
        waitFor("a new board", () -> current() != board && current() instanceof SudokuBoard);
        SudokuBoard next = (SudokuBoard) current();
        assertEquals(0, XmasSudokuMidlet.points);
        assertEquals(0, midlet.levelNumber);
        assertEquals(14, count(next.grid, false));
        assertNotSame(board.grid, next.grid);

        press(SOFT_LEFT);
        choose(2);
        // The length of 4 tells the main menu apart from the three-entry game menu.
        waitFor("the main menu", () -> current() instanceof MenuList && menuItems().length == 4);
        RecordStore.openRecordStore("NUMBERWERNER", false).closeRecordStore();
    }
}
