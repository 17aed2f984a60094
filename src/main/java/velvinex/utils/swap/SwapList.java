package velvinex.utils.swap;

import java.util.Vector;

import velvinex.database.StoreFieldIF;

/**
 * A list kept in memory, read with a cursor (it never swaps to disk).
 */
public class SwapList {

    private final Vector items = new Vector();
    private int cursor = 0;

    /**
     * The arguments describe a swap storage, which is never used, so none is kept.
     */
    public SwapList(StoreFieldIF[] fields, int count, String prefix, String suffix) {
    }

    /** Ignored: everything stays in memory. */
    public void setMaxRecsInMemory(int max) {
    }

    public void add(Object item) {
        items.add(item);
    }

    /** Nothing to write: everything stays in memory. */
    public void flush() {
    }

    public int size() {
        return items.size();
    }

    /** Removes all items. */
    public void clear() {
        items.clear();
        cursor = 0;
    }

    /** Moves the cursor before the first item. */
    public void beforeFirst() {
        cursor = 0;
    }

    public boolean hasNext() {
        return cursor < items.size();
    }

    /** @return the item at the cursor, then moves the cursor on */
    public Object next() {
        return items.get(cursor++);
    }
}
