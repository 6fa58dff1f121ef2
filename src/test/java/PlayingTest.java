import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 6: the cursor slides and wraps, digits place values and 0 clears, fire toggles select mode
 * where Left/Right pick from the strip, fixed cells stay, and the labels and timer follow.
 */
public class PlayingTest extends MidletTestBase {

    @Test
    public void cursorDigitsSelectModeLabelsAndTimer() throws Exception {
        toMainMenu();
        SudokuBoard board = newGame(1, 0);
        waitFor("the first paint", () -> (Boolean) get(board, "laidOut"));
        AnimatedCounterItem timer = (AnimatedCounterItem) get(board, "timer");
        int started = timer.getValue();

        // The cursor starts at (0, 0) and wraps, so Left gives column 5 and Up gives row 5 on the
        // 6x6 board.
        press(LEFT);
        assertEquals(5, get(board, "cursorCol"));
        waitFor("the slide", () -> !(Boolean) get(board, "sliding"));
        press(UP);
        assertEquals(5, get(board, "cursorRow"));
        waitFor("the slide", () -> !(Boolean) get(board, "sliding"));

        int[] cell = findCell(board, false);
        moveTo(board, cell[0], cell[1]);
        press('1');
        // Key '1' places value 0.
        waitFor("the digit placed", () -> board.grid[cell[0]][cell[1]] == 0);
        TextLabel empty = (TextLabel) get(board, "emptyLabel");
        // 36 cells minus 14 clues minus the one just filled leaves 21 empty.
        waitFor("the Empty label", () -> empty.getText().equals(" Empty: 21"));
        press('0');
        waitFor("the cell cleared", () -> board.grid[cell[0]][cell[1]] == -1);

        // 0 left the board in select mode: Right picks from the strip, fire toggles, fire places
        press(RIGHT);
        press(RIGHT);
        // Two Rights end on value 2 of the strip.
        assertEquals(2, get(board, "selectedValue"));
        press(FIRE);
        assertEquals(true, get(board, "cursorMode"));
        press(FIRE);
        waitFor("the picked value placed", () -> board.grid[cell[0]][cell[1]] == 2);
        waitFor("the placement to end", () -> !(Boolean) get(board, "moveLocked"));

        // a value that repeats a clue of its row is a mistake
        int clue = -1;
        for (int c = 0; c < 6 && clue == -1; c++) {
            clue = board.fixedCells[cell[0]][c] ? board.grid[cell[0]][c] : -1;
        }
        // This relies on the row holding a clue. With none, clue stays -1 and '1' + -1 presses
        // '0', which clears the cell instead.
        press('1' + clue);
        TextLabel mistakes = (TextLabel) get(board, "mistakesLabel");
        waitFor("a mistake counted", () -> mistakes.getText().equals("Mistakes: 1"));

        int[] fixed = findCell(board, true);
        int value = board.grid[fixed[0]][fixed[1]];
        moveTo(board, fixed[0], fixed[1]);
        // This types a value other than the clue's, since (value + 1) % 6 stays in 0..5. For
        // example, 5 becomes 0, pressed as '1'.
        press('1' + (value + 1) % 6);
        // Once pendingNotFix clears, the key on the fixed cell has been dealt with, and the clue
        // must be unchanged.
        waitFor("the key handled", () -> !(Boolean) get(board, "pendingNotFix"));
        assertEquals(value, board.grid[fixed[0]][fixed[1]]);

        waitFor("the timer to count", () -> timer.getValue() > started);
    }
}
