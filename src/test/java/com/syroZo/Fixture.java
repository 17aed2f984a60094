package com.syroZo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import velvinex.jdbc.engine.EngineListener;

/** Shared helpers: typed tables, parameter maps, result rows as text. */
final class Fixture {
    private Fixture() {
    }

    /** Registers a table; defs alternate column name and class, rows go in through insertRecord. */
    static SQLTable table(Catalog catalog, String name, Object[] defs, Object[]... rows) throws Exception {
        Columns columns = new Columns();
        for (int i = 0; i < defs.length; i += 2) {
            columns.add(new Column((String) defs[i], (Class) defs[i + 1], 20, 2));
        }
        catalog.registerTable(new SQLTable(columns), name);
        for (Object[] row : rows) {
            catalog.insertRecord(name, row);
        }
        return catalog.getTable(name);
    }

    /** Parameters from alternating names and values. */
    static Hashtable params(Object... nameValues) {
        Hashtable params = new Hashtable();
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
        return params;
    }

    /** Each row as Arrays.toString of its objects (NULL shows as null). */
    static List<String> rows(SQLTable table) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getRowCount(); i++) {
            rows.add(Arrays.toString(table.getRecord(i).getRecordObjects()));
        }
        return rows;
    }

    /** Writes each listener call as a line of text. */
    static class Recorder extends EngineListener {
        final List<String> calls = new ArrayList<String>();

        public void recordInserted(Object[] a) {
            calls.add("insert " + Arrays.toString(a));
        }

        public void recordUpdated(int id, Object[] oldRow, Object[] newRow) {
            calls.add("update " + id + " " + Arrays.toString(oldRow) + " -> " + Arrays.toString(newRow));
        }

        public void recordDeleted(int id, Object[] a) {
            calls.add("delete " + id + " " + Arrays.toString(a));
        }
    }
}
