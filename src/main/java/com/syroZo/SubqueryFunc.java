package com.syroZo;

import java.util.Vector;

/**
 * A subquery used as a value (its first value, NULL if it has no rows) or as a FROM item.
 */
class SubqueryFunc extends Expression {
    String name = "";
    String alias = "";
    private SQL sql;

    SubqueryFunc(SQL sql) {
        this.sql = sql;
    }

    SQL getSubquerySQL() {
        return sql;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    Vector collectByKind(int kind) {
        Vector result = (next != null) ? next.collectByKind(kind) : new Vector();
        if (kind == 14) {
            result.add(this);
        }
        return result;
    }

    /**
     * Runs the query on the catalog of the given table.
     */
    public Value exec(SQLTable table, Record record) throws Exception {
        SQLTable rows = sql.execute(table.getTableSpace());
        Value result = (rows.getRowCount() > 0) ? rows.getRecord(0).getValueAt(0) : new Value((Object) null);
        if (next != null) {
            result = Value.execInstr(result, next.exec(table, record), operator);
        }
        return result;
    }
}
