/*
 * Checks the two stores on their own. Eleven scores, 100 to 1100, go into the high-score store
 * through fresh ScoreStore objects, and the store read back must hold only the ten best, counting
 * the defaults. A GameSaver record is written twice under one name, and the remaining record is
 * read back as a data stream, field by field, in the order init received the values.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The high-score store keeps the ten best; the saved game reads back as it was written. */
public class StoreRulesTest extends MidletTestBase {

    @Test
    public void scoreStoreKeepsTheTenBest() throws Exception {
        // score takes eleven values: 100, 200, … 1100.
        for (int score = 100; score <= 1100; score += 100) {
            ScoreStore store = new ScoreStore();
            // Each store encodes its own record before saveScore writes it under the high-score
            // store's name.
            store.encodeRecord("p" + score, score);
            store.saveScore("WERNER_HIGHSCORE", "p" + score);
        }
        ScoreStore store = new ScoreStore();
        store.loadScores("WERNER_HIGHSCORE");
        List<Integer> scores = new ArrayList<>();
        for (int i = 0; i < store.getRecords().size(); i++) {
            scores.add(new DataInputStream(new ByteArrayInputStream((byte[]) store.getRecords().get(i))).readInt());
        }
        // Sorted ascending, so the order in which records come back is not relied on.
        Collections.sort(scores);
        // the four defaults and eleven new scores: 100, 150, 200, 250 and 280 are dropped
        assertEquals("[300, 300, 400, 500, 600, 700, 800, 900, 1000, 1100]", scores.toString());
    }

    @Test
    public void savedGameRoundTripReplacesTheRecord() throws Exception {
        boolean[][] fixed = {{true, false}, {false, true}};
        int[][] grid = {{1, -1}, {0, 1}};
        GameSaver saver = new GameSaver();
        // A 2x2 grid, with fixed cells on the diagonal and one empty cell.
        saver.init(42, 2, 1, 2, 3, 1, 'c', fixed, grid, (byte) 1, 55, new short[] {7, 9});
        saver.setName("WERNER");
        saver.write();
        // The second state differs in the first and fifth ints, the byte and the int after it.
        saver.init(43, 2, 1, 2, 4, 1, 'c', fixed, grid, (byte) 2, 60, new short[] {7, 9});
        saver.write();
        // Two writes leave one record, so the second write replaced the first.
        assertEquals(1, RecordStore.openRecordStore("WERNER", false).getNumRecords());

        GameSaver loaded = new GameSaver();
        loaded.load("WERNER");
        // The bytes are read in order: six ints, a char, the fixed flags row by row, the grid ints
        // row by row, a byte, an int and then the shorts.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(loaded.data()));
        assertArrayEquals(new int[] {43, 2, 1, 2, 4, 1}, new int[] {in.readInt(), in.readInt(), in.readInt(),
                in.readInt(), in.readInt(), in.readInt()});
        assertEquals('c', in.readChar());
        // i / 2 and i % 2 walk the 2x2 arrays in row-major order.
        for (int i = 0; i < 4; i++) {
            assertEquals(fixed[i / 2][i % 2], in.readBoolean());
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(grid[i / 2][i % 2], in.readInt());
        }
        // The values from the second init, so the record holds the later state.
        assertEquals(2, in.readByte());
        assertEquals(60, in.readInt());
        assertEquals(7, in.readShort());
        assertEquals(9, in.readShort());
    }
}
