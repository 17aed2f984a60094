package com.syroZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Finds the rows of a table by the values of its key columns. The hash is built on the first
 * lookup, and again after the table has changed.
 */
public class HashIndex implements SQLTableListener {
    private SQLTable table;
    private int[] positions;
    private Hashtable rowsByKey = null; ///< key values -> Vector of rows

    public HashIndex(SQLTable table, Columns keyColumns) throws SQLEngineException {
        this.table = table;
        positions = new int[keyColumns.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = table.columnPos(keyColumns.get(i));
        }
        table.addSQLTableListener(this);
    }

    public String getTableName() {
        return table.getTableName();
    }

    public void recordChanged(RecordEvent re) {
        rowsByKey = null;
    }

    /**
     * \param values the key values, in the order of the key columns
     * \return a table of the matching rows
     */
    public SQLTable lookup(List values) throws Exception {
        if (rowsByKey == null) {
            rowsByKey = new Hashtable();
            for (int k = 0; k < table.getData().size(); k++) {
                ArrayList row = (ArrayList) table.getData().get(k);
                ArrayList key = new ArrayList();
                for (int i = 0; i < positions.length; i++) {
                    key.add(((Value) row.get(positions[i])).clone()); // a copy: Value.equals converts in place
                }
                Vector rows = (Vector) rowsByKey.get(key);
                if (rows == null) {
                    rows = new Vector();
                    rowsByKey.put(key, rows);
                }
                rows.add(row);
            }
        }
        ArrayList key = new ArrayList();
        for (int i = 0; i < positions.length; i++) {
            key.add(SQLTable.toColumnValue(values.get(i), table.getColumns().get(positions[i])));
        }
        SQLTable result = table.emptyCopy();
        Vector rows = (Vector) rowsByKey.get(key);
        if (rows != null) {
            result.getData().addAll(rows);
        }
        return result;
    }

    public void clear() {
        table.removeSQLTableListener(this);
        rowsByKey = null;
    }
}
