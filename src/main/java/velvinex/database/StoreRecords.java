package velvinex.database;

import com.syroZo.Columns;
import com.syroZo.Record;

import java.util.Vector;

/**
 * A list of records kept in memory, read with a cursor.
 */
public class StoreRecords {

    private final Vector records = new Vector();
    private int cursor = 0;

    /**
     * @param columns the records' columns (not kept, nothing reads them)
     */
    public StoreRecords(Columns columns) {
    }

    public void addRecord(Record record) {
        records.add(record);
    }

    /**
     * Adds a record; the row index and change type are not kept, nothing reads them.
     */
    public void addRecord(Record record, int id, int changeType) {
        records.add(record);
    }

    /** Moves the cursor before the first record. */
    public void beforeFirst() {
        cursor = 0;
    }

    public boolean hasNext() {
        return cursor < records.size();
    }

    /** @return the record at the cursor, then moves the cursor on */
    public Record nextRecord() {
        return (Record) records.get(cursor++);
    }

    public int getSize() {
        return records.size();
    }

    /** Nothing to write: the records stay in memory. */
    public void flush() {
    }

    /** Removes all records. */
    public void clear() {
        records.clear();
        cursor = 0;
    }
}
