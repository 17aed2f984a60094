/*
 * Holds one parsed data-changing statement and runs it against a Catalog. The kind given at
 * construction decides which package-visible fields the parser fills and which branch of execute
 * reads them. When execute succeeds, it stores a row count in the catalog: zero for CREATE TABLE
 * and DROP TABLE, one for INSERT, and the number of matched rows for UPDATE and DELETE.
 */
package com.syroZo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A parsed CREATE TABLE, DROP TABLE, INSERT, UPDATE or DELETE statement.
 */
public class DML {
    static final int CREATE_TABLE = 0;
    static final int DROP_TABLE = 1;
    static final int INSERT = 2;
    static final int UPDATE = 3;
    static final int DELETE = 4;

    private int kind;
    private String tableName;
    Columns columns = null; ///< CREATE TABLE: the new columns; INSERT: the named columns, or null for all
    Vector values = null; ///< INSERT: the value expressions
    Vector pairs = null; ///< UPDATE: the ColumnExprPairs of the SET clause
    Vector conditions = null; ///< UPDATE, DELETE: the WHERE condition, or null for every row

    DML(int kind, String tableName) {
        this.kind = kind;
        this.tableName = tableName;
    }

    /**
     * Runs the statement on the catalog and sets there the number of rows processed.
     */
    public void execute(Catalog catalog) throws Exception {
        // Stays 0 for CREATE TABLE and DROP TABLE, which touch no rows.
        int count = 0;
        if (kind == CREATE_TABLE) {
            if (catalog.getTable(tableName) != null) {
                throw new SQLEngineException("table already exists: " + tableName);
            }
            catalog.registerTable(new SQLTable(columns), tableName);
        } else if (kind == DROP_TABLE) {
            catalog.dropTable(tableName);
            // The table's hash indexes are dropped by its name right after the table itself, so
            // none is left pointing at a table that is gone.
            catalog.dropHashIndexesByTableName(tableName);
        } else {
            SQLTable table = catalog.getTable(tableName);
            if (table == null) {
                throw new SQLEngineException("unknown table " + tableName);
            }
            if (kind == INSERT) {
                // INSERT has no source row, so the value expressions run against a record with no
                // columns.
                Record none = new Record(new Columns());
                Object[] objects = new Object[values.size()];
                for (int i = 0; i < objects.length; i++) {
                    Value value = ((Expression) values.get(i)).exec(table, none);
                    // An SQL NULL result is stored as a Java null in the row.
                    objects[i] = value.isNull() ? null : value.getObject();
                }
                // Without a column list, the values fill the columns in table order; with one, the
                // named columns decide where each value goes.
                if (columns == null) {
                    table.insert(objects);
                } else {
                    table.insert(columns, objects);
                }
                count = 1;
            } else if (kind == UPDATE) {
                // The positions of the SET targets are looked up once, before the row loop, rather
                // than once for every row.
                int[] positions = new int[pairs.size()];
                for (int i = 0; i < positions.length; i++) {
                    positions[i] = table.columnPos(((ColumnExprPair) pairs.get(i)).getColumn());
                }
                for (int k = 0; k < table.getData().size(); k++) {
                    Record record = table.getRecord(k);
                    if (conditions == null || table.isTrue(conditions, record)) {
                        // A copy of the stored row is changed and then handed to updateRow,
                        // instead of the stored list being edited in place.
                        ArrayList row = new ArrayList((ArrayList) table.getData().get(k));
                        for (int i = 0; i < positions.length; i++) {
                            Value value = ((ColumnExprPair) pairs.get(i)).getExpression().exec(table, record);
                            // Each SET result is converted to suit the type of its target column
                            // before it is stored.
                            row.set(positions[i], SQLTable.toColumnValue(value.isNull() ? null : value.getObject(),
                                    table.getColumns().get(positions[i])));
                        }
                        table.updateRow(k, row);
                        count++;
                    }
                }
            } else {
                // Rows are deleted from the highest index down, so a deletion never shifts rows
                // still to be visited; e.g. if rows 0 and 2 of 3 match, row 2 goes first and row 0
                // stays at index 0.
                for (int k = table.getData().size() - 1; k >= 0; k--) {
                    if (conditions == null || table.isTrue(conditions, table.getRecord(k))) {
                        table.deleteRow(k);
                        count++;
                    }
                }
            }
        }
        catalog.setRowProcessedCount(count);
    }
}
