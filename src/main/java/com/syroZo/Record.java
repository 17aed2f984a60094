package com.syroZo;

import java.util.ArrayList;

/**
 * A view of one row: its columns and its values. Values are handed out as copies,
 * since Value's arithmetic and comparison convert their operands in place.
 */
public class Record {
    private Columns columns;
    private ArrayList values;

    /**
     * A record of NULL values.
     */
    public Record(Columns columns) {
        this.columns = columns;
        values = new ArrayList();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            values.add(new Value(null, column.getKind(), column.getColumnClass()));
        }
    }

    public Record(Columns columns, ArrayList values) {
        this.columns = columns;
        this.values = values;
    }

    public Column getColumn(int k) {
        return columns.get(k);
    }

    public Columns getRecordColumns() {
        return columns;
    }

    /**
     * \return a copy of the value of the column, null if the record has no such column
     */
    public Value getValue(Column column) {
        int pos = columns.getColumnPos(column);
        return pos == -1 ? null : getValue(pos);
    }

    public Value getValue(int k) {
        return (Value) ((Value) values.get(k)).clone();
    }

    public Value getValueAt(int k) {
        return getValue(k);
    }

    /**
     * \return the objects of the values, null for NULL
     */
    public Object[] getRecordObjects() {
        Object[] objects = new Object[values.size()];
        for (int i = 0; i < objects.length; i++) {
            Value value = (Value) values.get(i);
            objects[i] = value.isNull() ? null : value.getObject();
        }
        return objects;
    }

    ArrayList getValues() {
        return values;
    }
}
