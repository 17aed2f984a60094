package com.syroZo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A table: its columns, its rows (each an ArrayList of Value) and its listeners.
 * Catalog tables and query results are both SQLTables; the query operations always
 * give new tables and never change the rows of the table they start from.
 */
public class SQLTable {
    private Columns columns;
    private DataIF data = new MemoryData();
    private String tableName = null;
    private Catalog tableSpace = null;
    private Vector listeners = new Vector();
    private int maxRows = 0;
    private int maxRowsType = SQL.MAX_ROWS_BY_NUMBER;
    private Vector filter = null;
    private Hashtable computed = new Hashtable(); ///< select item -> Integer position of the column holding its value

    public SQLTable(Columns columns) {
        this.columns = columns;
    }

    public Columns getColumns() {
        return columns;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Names the table and gives its columns the table name.
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
        columns.setTableName(tableName);
    }

    public void setTableSpace(Catalog tableSpace) {
        this.tableSpace = tableSpace;
    }

    public Catalog getTableSpace() {
        return tableSpace;
    }

    public DataIF getData() {
        return data;
    }

    public DataIF getStorage() {
        return data;
    }

    public boolean isTableInMemoryOnly() {
        return true;
    }

    /**
     * Limits the rows seen through getRowCount: 0 means no limit.
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * \param maxRowsType SQL.MAX_ROWS_BY_NUMBER or SQL.MAX_ROWS_BY_PERCENT
     */
    public void setMaxRowsType(int maxRowsType) {
        this.maxRowsType = maxRowsType;
    }

    void setFilter(Vector filter) {
        this.filter = filter;
    }

    public int getRowCount() {
        int count = data.size();
        if (maxRows <= 0) {
            return count;
        }
        if (maxRowsType == SQL.MAX_ROWS_BY_PERCENT) {
            return Math.min(count, (count * maxRows + 99) / 100);
        }
        return Math.min(count, maxRows);
    }

    public Record getRecord(int k) {
        return new Record(columns, (ArrayList) data.get(k));
    }

    public void clear() {
        data.clear();
    }

    public void addSQLTableListener(SQLTableListener listener) {
        listeners.add(listener);
    }

    public void removeSQLTableListener(SQLTableListener listener) {
        listeners.remove(listener);
    }

    private void fire(Record rec, Record oldRec, int id, int changeType) throws Exception {
        for (int i = 0; i < listeners.size(); i++) {
            ((SQLTableListener) listeners.get(i)).recordChanged(new RecordEvent(rec, oldRec, id, changeType));
        }
    }

    // -------------------- Changing rows ----------------

    /**
     * Inserts a row, converting each value to the type of its column.
     */
    public void insert(Object[] values) throws Exception {
        if (values.length != columns.size()) {
            throw new SQLEngineException("expected " + columns.size() + " values, got " + values.length);
        }
        ArrayList row = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            row.add(toColumnValue(values[i], columns.get(i)));
        }
        addRow(row);
    }

    /**
     * Inserts a row with values for the named columns, NULL for the others.
     */
    public void insert(Columns valueColumns, Object[] values) throws Exception {
        if (values.length != valueColumns.size()) {
            throw new SQLEngineException("expected " + valueColumns.size() + " values, got " + values.length);
        }
        Object[] all = new Object[columns.size()];
        for (int i = 0; i < values.length; i++) {
            all[columnPos(valueColumns.get(i))] = values[i];
        }
        insert(all);
    }

    /**
     * Inserts a row keeping the objects as given.
     */
    public void insertWithoutChecks(Object[] values) throws Exception {
        ArrayList row = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            row.add(new Value(values[i]));
        }
        addRow(row);
    }

    static Value toColumnValue(Object object, Column column) throws SQLEngineException {
        if (object == null || object instanceof NullValue) {
            return new Value(null, column.getKind(), column.getColumnClass());
        }
        Value value = new Value(object);
        value.convertType(column);
        return value;
    }

    private void addRow(ArrayList row) throws Exception {
        data.add(row);
        fire(new Record(columns, row), null, data.size() - 1, RecordEvent.INSERTED);
    }

    void updateRow(int k, ArrayList row) throws Exception {
        Record oldRec = getRecord(k);
        data.set(k, row);
        fire(new Record(columns, row), oldRec, k, RecordEvent.UPDATED);
    }

    void deleteRow(int k) throws Exception {
        Record oldRec = getRecord(k);
        data.remove(k);
        fire(oldRec, null, k, RecordEvent.DELETED);
    }

    /**
     * \return the position of the column, throwing if the table has none such
     */
    int columnPos(Column column) throws SQLEngineException {
        int pos = columns.getColumnPos(column);
        if (pos == -1) {
            throw new SQLEngineException("unknown column " + column.getFullName());
        }
        return pos;
    }

    // -------------------- Query operations ----------------

    /**
     * \return true where every condition is TRUE on the record
     */
    boolean isTrue(Vector conditions, Record record) throws Exception {
        for (int i = 0; i < conditions.size(); i++) {
            if (!Boolean.TRUE.equals(((Condition) conditions.get(i)).evaluate(this, record))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps only the rows on which every condition is TRUE.
     * \return TRUE if some rows pass, else FALSE
     */
    Boolean checkConditions(Vector conditions) throws Exception {
        DataIF passing = new MemoryData();
        for (int k = 0; k < data.size(); k++) {
            if (isTrue(conditions, getRecord(k))) {
                passing.add(data.get(k));
            }
        }
        data = passing;
        return Boolean.valueOf(passing.size() > 0);
    }

    /**
     * A table with the same columns, name, catalog and computed items, and no rows.
     */
    SQLTable emptyCopy() {
        SQLTable result = new SQLTable(columns);
        result.tableName = tableName;
        result.tableSpace = tableSpace;
        result.computed = computed;
        return result;
    }

    SQLTable copy() {
        SQLTable result = emptyCopy();
        result.data.addAll(data);
        return result;
    }

    public Object clone() {
        return copy();
    }

    /**
     * A copy whose columns are clones, so that they may be renamed.
     */
    SQLTable cloneTableByColumns() {
        SQLTable result = copy();
        result.columns = columns.cloneColumns();
        return result;
    }

    void renameColumns(Vector aliases) {
        Columns renamed = new Columns();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            if (i < aliases.size()) {
                column.setName((String) aliases.get(i));
            }
            renamed.append(column);
        }
        columns = renamed;
    }

    void append(SQLTable other) {
        data.addAll(other.data);
    }

    /**
     * Computes the given select items on every row, each into a new column named by its alias.
     * \return a new table with the added columns
     */
    SQLTable evaluateExpressions(Vector expressions) throws Exception {
        SQLTable result = copy();
        Vector items = new Vector();
        for (int i = 0; i < expressions.size(); i++) {
            if (!computed.containsKey(expressions.get(i))) {
                items.add(expressions.get(i));
            }
        }
        if (items.size() == 0) {
            return result;
        }
        result.columns = new Columns();
        result.computed = new Hashtable(computed);
        for (int i = 0; i < columns.size(); i++) {
            result.columns.append(columns.get(i));
        }
        for (int i = 0; i < items.size(); i++) {
            Column column = new Column(((Expression) items.get(i)).getAlias());
            column.computed = true;
            result.computed.put(items.get(i), new Integer(result.columns.size()));
            result.columns.append(column);
        }
        result.data = new MemoryData();
        for (int k = 0; k < data.size(); k++) {
            Record record = getRecord(k);
            ArrayList row = new ArrayList((ArrayList) data.get(k));
            for (int i = 0; i < items.size(); i++) {
                row.add(((Expression) items.get(i)).exec(this, record).clone());
            }
            result.data.add(row);
        }
        return result;
    }

    /**
     * Joins the rows of this table with those of the other where each column of cols1
     * equals its column of cols2; outer joins fill the missing side with NULLs.
     * \param expressions select items to compute on the joined rows, or null
     * \param exceptions gets at 0 the exception of computing the expressions, or null
     */
    SQLTable join(SQLTable other, Columns cols1, Columns cols2, int joinType, Vector expressions,
                  Vector exceptions) throws Exception {
        Columns joined = new Columns();
        for (int i = 0; i < columns.size(); i++) {
            joined.append(columns.get(i));
        }
        for (int i = 0; i < other.columns.size(); i++) {
            joined.append(other.columns.get(i));
        }
        SQLTable result = new SQLTable(joined);
        result.tableSpace = (tableSpace != null) ? tableSpace : other.tableSpace;
        result.computed = computed;
        ArrayList nullLeft = new Record(columns).getValues();
        ArrayList nullRight = new Record(other.columns).getValues();
        boolean[] rightMatched = new boolean[other.data.size()];
        for (int i = 0; i < data.size(); i++) {
            ArrayList left = (ArrayList) data.get(i);
            boolean matched = false;
            for (int j = 0; j < other.data.size(); j++) {
                ArrayList right = (ArrayList) other.data.get(j);
                if (matches(left, cols1, right, cols2, other)) {
                    matched = true;
                    rightMatched[j] = true;
                    result.data.add(concat(left, right));
                }
            }
            if (!matched && (joinType == JoinClause.LEFT_OUTER_JOIN || joinType == JoinClause.FULL_OUTER_JOIN)) {
                result.data.add(concat(left, nullRight));
            }
        }
        if (joinType == JoinClause.RIGHT_OUTER_JOIN || joinType == JoinClause.FULL_OUTER_JOIN) {
            for (int j = 0; j < other.data.size(); j++) {
                if (!rightMatched[j]) {
                    result.data.add(concat(nullLeft, (ArrayList) other.data.get(j)));
                }
            }
        }
        if (expressions != null) {
            try {
                result = result.evaluateExpressions(expressions);
            } catch (Exception e) {
                exceptions.add(e);
                return result;
            }
        }
        exceptions.add(null);
        return result;
    }

    private boolean matches(ArrayList left, Columns cols1, ArrayList right, Columns cols2, SQLTable other)
            throws Exception {
        for (int k = 0; k < cols1.size(); k++) {
            Value a = new Record(columns, left).getValue(columnPos(cols1.get(k)));
            Value b = new Record(other.columns, right).getValue(other.columnPos(cols2.get(k)));
            if (!Boolean.TRUE.equals(Value.compareSupportNull(a, b, 0))) {
                return false;
            }
        }
        return true;
    }

    private static ArrayList concat(ArrayList left, ArrayList right) {
        ArrayList row = new ArrayList(left);
        row.addAll(right);
        return row;
    }

    /**
     * \return the columns of the table that the select items name or match
     */
    static Columns findOwnedColumns(Columns columns, Vector selectItems) {
        Columns owned = new Columns();
        for (int i = 0; i < selectItems.size(); i++) {
            Object item = selectItems.get(i);
            if (item instanceof ColumnRef && ((ColumnRef) item).next == null) {
                Column column = columns.get(((ColumnRef) item).column);
                if (column != null) {
                    owned.append(column);
                }
            } else if (item instanceof WildcardExpr) {
                for (int k = 0; k < columns.size(); k++) {
                    if (columns.get(k).correspondsTemplate(((WildcardExpr) item).template, "")) {
                        owned.append(columns.get(k));
                    }
                }
            }
        }
        return owned;
    }

    SQLTable select(Vector selectItems) throws Exception {
        return select(selectItems, false);
    }

    /**
     * Makes the table of the select items. With aggregates, or for the rows of one group,
     * it gives one row: each aggregate is reset, executed on every row and keeps its last result.
     */
    SQLTable select(Vector selectItems, boolean grouped) throws Exception {
        boolean aggregate = grouped;
        for (int i = 0; i < selectItems.size(); i++) {
            if (((Expression) selectItems.get(i)).collect(10).size() > 0) {
                aggregate = true;
            }
        }
        Vector resultColumns = new Vector();
        DataIF rows = new MemoryData();
        if (aggregate) {
            for (int i = 0; i < selectItems.size(); i++) {
                ((Expression) selectItems.get(i)).reset();
            }
            ArrayList row = null;
            for (int k = 0; k < data.size(); k++) {
                row = selectRow(selectItems, getRecord(k), resultColumns);
            }
            if (row == null) { // no rows: the aggregates of the empty input
                row = selectRow(selectItems, new Record(columns), resultColumns);
            }
            rows.add(row);
        } else {
            for (int k = 0; k < data.size(); k++) {
                rows.add(selectRow(selectItems, getRecord(k), resultColumns));
            }
            if (rows.size() == 0) { // no rows: the columns all the same
                selectRow(selectItems, new Record(columns), resultColumns);
            }
        }
        Columns selected = new Columns();
        for (int i = 0; i < resultColumns.size(); i++) {
            selected.append((Column) resultColumns.get(i));
        }
        SQLTable result = new SQLTable(selected);
        result.data = rows;
        result.tableSpace = tableSpace;
        return result;
    }

    /**
     * Computes the values of the select items on one record; the first call also makes the result columns.
     */
    private ArrayList selectRow(Vector selectItems, Record record, Vector resultColumns) throws Exception {
        boolean first = resultColumns.size() == 0;
        ArrayList row = new ArrayList();
        for (int i = 0; i < selectItems.size(); i++) {
            Expression item = (Expression) selectItems.get(i);
            if (item instanceof WildcardExpr) {
                WildcardExpr wildcard = (WildcardExpr) item;
                wildcard.exec(this, record);
                for (int k = 0; k < wildcard.matchedValues.size(); k++) {
                    row.add(wildcard.matchedValues.get(k));
                    if (first) {
                        resultColumns.add(((Column) wildcard.matchedColumns.get(k)).clone());
                    }
                }
                continue;
            }
            Integer pos = (Integer) computed.get(item);
            Value value = (pos != null) ? record.getValue(pos.intValue()) : (Value) item.exec(this, record).clone();
            row.add(value);
            if (first) {
                Column column;
                if (pos == null && item instanceof ColumnRef && item.next == null) {
                    column = (Column) columns.get(((ColumnRef) item).column).clone();
                    column.setName(item.getAlias());
                } else {
                    column = new Column(item.getAlias(), value.getValueClass(), 0, 0);
                }
                resultColumns.add(column);
            }
        }
        return row;
    }

    /**
     * Groups the rows by the values of the given columns.
     */
    GroupTable2 groupBy(Columns groupColumns) throws Exception {
        int[] positions = new int[groupColumns.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = columnPos(groupColumns.get(i));
        }
        GroupTable2 groups = new GroupTable2(this);
        Hashtable byKey = new Hashtable();
        for (int k = 0; k < data.size(); k++) {
            ArrayList row = (ArrayList) data.get(k);
            ArrayList key = new ArrayList();
            for (int i = 0; i < positions.length; i++) {
                key.add(((Value) row.get(positions[i])).clone()); // a copy: Value.equals converts in place
            }
            SQLTable group = (SQLTable) byKey.get(key);
            if (group == null) {
                group = emptyCopy();
                byKey.put(key, group);
                groups.add(group);
            }
            group.data.add(row);
        }
        return groups;
    }

    SQLTable distinct() {
        SQLTable result = emptyCopy();
        Hashtable seen = new Hashtable();
        for (int k = 0; k < data.size(); k++) {
            if (seen.put(data.get(k), Boolean.TRUE) == null) {
                result.data.add(data.get(k));
            }
        }
        return result;
    }

    void sort(SortItems sortItems) throws Exception {
        OrderComparator comparator = new OrderComparator(this, sortItems);
        Collections.sort(data, comparator);
        if (comparator.errorMessage != null) {
            throw new SQLEngineException(comparator.errorMessage);
        }
    }

    /**
     * Parses a list of literals such as <code>1, 'a', 2.5</code>.
     */
    static Object[] parseValues(String text) {
        Vector values = new Vector();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == ' ' || c == ',') {
                i++;
            } else if (c == '\'') {
                StringBuffer sb = new StringBuffer();
                for (i++; i < text.length(); i++) {
                    if (text.charAt(i) == '\'') {
                        if (i + 1 < text.length() && text.charAt(i + 1) == '\'') {
                            i++;
                        } else {
                            break;
                        }
                    }
                    sb.append(text.charAt(i));
                }
                i++;
                values.add(sb.toString());
            } else {
                int end = text.indexOf(',', i);
                end = (end == -1) ? text.length() : end;
                values.add(parseNumber(text.substring(i, end).trim()));
                i = end;
            }
        }
        return values.toArray();
    }

    /**
     * \return a Double for a decimal, an Integer or a Long for a whole number
     */
    static Object parseNumber(String text) {
        if (text.indexOf('.') != -1) {
            return Double.valueOf(text);
        }
        long value = Long.parseLong(text);
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return new Integer((int) value);
        }
        return new Long(value);
    }
}
