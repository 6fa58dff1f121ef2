import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;

/**
 * Starts XmasSudokuMidlet in MicroEmulator's headless host, once per test class (each class runs
 * in a JVM of its own), and drives it as a player would: keys on the screen shown, then waits for
 * what the game's own animation thread brings about.
 */
public abstract class MidletTestBase {
    /**
     * These are the host's key codes: negative for the arrows, fire and soft keys. Other keys are
     * sent as their characters, such as '5' or 'a'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    protected static XmasSudokuMidlet midlet;

    interface Check {
        boolean ok() throws Exception;
    }

    @BeforeClass
    public static void startMidlet() throws Exception {
        // With the system class loader, the MIDlet runs from the test class path, so the tests
        // share its classes and static fields, such as XmasSudokuMidlet.points.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "XmasSudokuMidlet"});
        midlet = (XmasSudokuMidlet) org.microemu.MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** A key through the host's event queue, as the window sends it; returns once handled. */
    static void press(int keyCode) throws Exception {
        org.microemu.MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
        CountDownLatch handled = new CountDownLatch(1);
        // The callSerially call queues behind the key event, so the latch falls only after the key
        // has been handled.
        Display.getDisplay(midlet).callSerially(handled::countDown);
        assertTrue(handled.await(60, TimeUnit.SECONDS));
    }

    /** Paints the screen shown into an image of the 240x320 device. */
    static void paint() {
        Graphics g = Image.createImage(240, 320).getGraphics();
        ((GameScreen) current()).paint(g);
    }

    /**
     * Polls every 20 ms for up to 60 seconds and fails naming what was awaited. A check that
     * passes is never failed for lateness.
     */
    static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!check.ok()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Reads a field by name, private ones included, looking in the object's class and then each
     * superclass. The first class that declares the field wins.
     */
    static Object get(Object o, String name) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Unlike get, this looks only in the object's own class, so an inherited field throws
     * NoSuchFieldException.
     */
    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /**
     * Calls a method with no arguments that is declared in the object's own class only.
     */
    static Object call(Object o, String name) throws Exception {
        Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }

    /**
     * The popup held in the current screen's menu field. A screen without that field throws.
     */
    static PopupItem popup() throws Exception {
        return (PopupItem) get(current(), "menu");
    }

    static String[] menuItems() throws Exception {
        return (String[]) get(popup(), "items");
    }

    /** From the splash screen, a key leads to the main menu. */
    static void toMainMenu() throws Exception {
        waitFor("the splash screen", () -> current() instanceof SplashScreen);
        paint();
        press('5');
        // Only the main menu has four entries. The Info menu has three and the other menus two, so
        // the length tells them apart.
        waitFor("the main menu", () -> current() instanceof MenuList && menuItems().length == 4);
    }

    /** Chooses entry index of the open popup menu with Down and Fire. */
    static void choose(int index) throws Exception {
        // finished is read first: a popup being reset clears opened before finished, so a stale
        // opened read before the reset cannot pass with the cleared finished read after it
        waitFor("the popup to open", () -> !popup().finished && popup().opened && popup().expanded);
        // The index counts from the entry selected when the popup opens, which is the first in
        // these menus.
        for (int i = 0; i < index; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Main menu: Number Sudoku (1) or Fun Sudoku (0), then the difficulty (0 Medium, 1 Hard). */
    static SudokuBoard newGame(int mode, int difficulty) throws Exception {
        choose(mode);
        // Only Number Sudoku asks for a difficulty.
        if (mode == 1) {
            waitFor("the difficulty menu", () -> menuItems()[0].equals("Medium"));
            choose(difficulty);
        }
        waitFor("the board", () -> current() instanceof SudokuBoard);
        return (SudokuBoard) current();
    }

    /** Moves the board's cursor with the arrows, letting each slide end. */
    static void moveTo(SudokuBoard board, int row, int col) throws Exception {
        while ((Integer) get(board, "cursorRow") != row || (Integer) get(board, "cursorCol") != col) {
            // Rows come first with Down, then columns with Right. This reaches any cell only
            // because both arrows wrap at the edge.
            press((Integer) get(board, "cursorRow") != row ? DOWN : RIGHT);
            waitFor("the cursor to slide", () -> !(Boolean) get(board, "sliding"));
        }
    }

    /** The first cell, in rows then columns, that is empty (or fixed). */
    static int[] findCell(SudokuBoard board, boolean fixed) {
        for (int i = 0; i < board.grid.length; i++) {
            for (int j = 0; j < board.grid.length; j++) {
                // An empty cell holds -1.
                if (fixed ? board.fixedCells[i][j] : board.grid[i][j] == -1) {
                    return new int[] {i, j};
                }
            }
        }
        // Returns null when no cell matches. The callers then fail on the array access.
        return null;
    }

    /** Fills every empty cell but one from the solution, then places the last with its key. */
    static void solve(SudokuBoard board) throws Exception {
        waitFor("the first paint", () -> (Boolean) get(board, "laidOut"));
        // The first empty cell is held back so that the win comes from a real key press rather
        // than from the filled array. A board with no empty cell fails here.
        int[] last = findCell(board, false);
        for (int i = 0; i < board.grid.length; i++) {
            for (int j = 0; j < board.grid.length; j++) {
                if (board.grid[i][j] == -1 && (i != last[0] || j != last[1])) {
                    board.grid[i][j] = board.solution[i][j];
                }
            }
        }
        moveTo(board, last[0], last[1]);
        // Values count from 0, so value v is typed as key '1' + v: value 0 is '1'.
        press('1' + board.solution[last[0]][last[1]]);
    }

    /**
     * With empty true this counts the empty cells; otherwise it counts the filled ones, so
     * count(grid, false) is the number of clues.
     */
    static int count(int[][] grid, boolean empty) {
        int n = 0;
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                if ((grid[i][j] == -1) == empty) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Whether no row, column or box of the full grid repeats a value. */
    static boolean valid(int[][] g, int boxRows, int boxCols) {
        int n = g.length;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                for (int k = 0; k < n; k++) {
                    // Cell k of the box holding (i, j), in reading order. For example, with 2x3
                    // boxes, (3, 4) and k = 5 give r = 2 + 1 = 3 and c = 3 + 2 = 5.
                    int r = i / boxRows * boxRows + k / boxCols, c = j / boxCols * boxCols + k % boxCols;
                    // A value outside 0..n-1, including the -1 of an empty cell, fails the grid,
                    // so only full grids pass.
                    if (g[i][j] < 0 || g[i][j] >= n || (k != j && g[i][k] == g[i][j])
                            || (k != i && g[k][j] == g[i][j]) || ((r != i || c != j) && g[r][c] == g[i][j])) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
