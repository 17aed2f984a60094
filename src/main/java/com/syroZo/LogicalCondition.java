package com.syroZo;

import java.util.Vector;

/**
 * AND or OR of two conditions, with SQL's three-valued logic: AND is FALSE if either side is
 * FALSE, OR is TRUE if either side is TRUE; otherwise the result is unknown if either side is.
 */
class LogicalCondition extends Condition {
    private Condition left;
    private Condition right;
    private Boolean decisive; ///< FALSE for AND, TRUE for OR

    LogicalCondition(Condition left, Condition right, boolean and) {
        this.left = left;
        this.right = right;
        this.decisive = Boolean.valueOf(!and);
    }

    void prepare() {
        left.prepare();
        right.prepare();
    }

    Vector collectNodes(int nodeType) {
        Vector result = left.collectNodes(nodeType);
        result.addAll(right.collectNodes(nodeType));
        return result;
    }

    Boolean evaluate(SQLTable table, Record record) throws Exception {
        Boolean a = left.evaluate(table, record);
        if (decisive.equals(a)) {
            return decisive;
        }
        Boolean b = right.evaluate(table, record);
        if (decisive.equals(b)) {
            return decisive;
        }
        return (a == null || b == null) ? null : Boolean.valueOf(!decisive.booleanValue());
    }
}
