import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps one saved game as the single record of a MIDP record store. The bytes are, in order: the
 * timer (int), size, box rows, box columns, level and stage (ints), the variant (char), size*size
 * fixed flags (booleans), size*size cell values (ints), the jokers used (byte), the points (int)
 * and the tile of each value (shorts).
 */
public class GameSaver {
    private String name;
    private byte[] data;

    public void init(int seconds, int size, int boxRows, int boxCols, int level, int stage,
            char variant, boolean[][] fixedCells, int[][] grid, byte jokers, int points,
            short[] tiles) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(seconds);
            out.writeInt(size);
            out.writeInt(boxRows);
            out.writeInt(boxCols);
            out.writeInt(level);
            out.writeInt(stage);
            out.writeChar(variant);
            // fixedCells and grid must each be at least size by size.
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    out.writeBoolean(fixedCells[i][j]);
                }
            }
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    out.writeInt(grid[i][j]);
                }
            }
            out.writeByte(jokers);
            out.writeInt(points);
            // No count precedes the tiles; they run to the end of the record.
            for (int i = 0; i < tiles.length; i++) {
                out.writeShort(tiles[i]);
            }
            out.close();
        } catch (IOException e) {
            // Writing to a byte array does not fail in practice; the catch only meets the checked
            // exception.
            e.printStackTrace();
        }
        data = bytes.toByteArray();
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the data as the one record of the store named by setName, replacing the record
     * before it.
     */
    public void write() throws IOException {
        try {
            // Creates the store when it is missing.
            RecordStore rs = RecordStore.openRecordStore(name, true);
            RecordEnumeration records = rs.enumerateRecords(null, null, false);
            if (records.hasNextElement()) {
                // Only the first record found is replaced, so with one record in the store a save
                // never adds a second.
                rs.setRecord(records.nextRecordId(), data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            // Any failure, including a RecordStoreException, reaches the caller as an IOException
            // with its text.
            throw new IOException(e.toString());
        }
    }

    /** Reads the saved game of the named store; data() is null when there is none. */
    public void load(String name) {
        this.name = name;
        data = null;
        try {
            // With create false, a missing store throws; the throw is caught, and data stays null.
            RecordStore rs = RecordStore.openRecordStore(name, false);
            if (rs.getNumRecords() > 0) {
                // The first record in enumeration order; a store written by write() holds just
                // one.
                data = rs.enumerateRecords(null, null, false).nextRecord();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] data() {
        return data;
    }
}
