package com.syroZo;

/**
 * The ordered columns of a table, kept in a ColumnIndex.
 */
public class Columns {
    private ColumnIndex index = new ColumnIndex(this);

    public Columns() {
    }

    /**
     * Adds a column; throws if an equal column is already there.
     */
    public void add(Column column) throws SQLEngineException {
        index.addColumn(column, true);
    }

    /**
     * Adds a column even where an equal one is already there (result columns may repeat names).
     */
    void append(Column column) {
        try {
            index.addColumn(column, false);
        } catch (SQLEngineException e) {
            throw new InternalError(e.getMessage()); // not thrown without the duplicate check
        }
    }

    /**
     * \return the column equal to the given one, or null
     */
    public Column get(Column column) {
        int pos = getColumnPos(column);
        return pos == -1 ? null : get(pos);
    }

    public Column get(int k) {
        return index.getColumn(k);
    }

    /**
     * \return the position of the column equal to the given one, -1 if absent
     */
    public int getColumnPos(Column column) {
        try {
            return index.indexOfColumn(column);
        } catch (SQLEngineException e) {
            return -1;
        }
    }

    public int size() {
        return index.columnCount();
    }

    void setTableName(String tableName) {
        index.setTableName(tableName);
    }

    /**
     * \return the sort items whose column these columns hold
     */
    SortItems intersect(SortItems sortItems) {
        SortItems result = sortItems.emptyCopy();
        for (int i = 0; i < sortItems.size(); i++) {
            SortKey key = sortItems.getItem(i);
            if (key.column != null && get(key.column) != null) {
                result.add(key);
            }
        }
        return result;
    }

    /**
     * \return a copy holding clones of the columns
     */
    Columns cloneColumns() {
        Columns result = new Columns();
        for (int i = 0; i < size(); i++) {
            result.append((Column) get(i).clone());
        }
        return result;
    }
}
