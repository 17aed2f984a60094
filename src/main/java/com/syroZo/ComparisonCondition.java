/*
 * Compares two expressions on one record: evaluate runs both sides on the same table and record,
 * then hands both results and the operator code to Value.compareSupportNull. collectNodes gathers
 * matching expression nodes from the left side first, then from the right.
 */
package com.syroZo;

import java.util.Vector;

/**
 * Compares two expressions with an operator code of Value.compareByOperator
 * (0 =, 1 >=, 2 <=, 3 >, 4 <, 5 <>); unknown when either side is NULL.
 */
class ComparisonCondition extends Condition {
    private Expression left;
    private Expression right;
    private int operator;

    ComparisonCondition(Expression left, int operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    void prepare() {
    }

    Vector collectNodes(int nodeType) {
        Vector result = left.collect(nodeType);
        result.addAll(right.collect(nodeType));
        return result;
    }

    Boolean evaluate(SQLTable table, Record record) throws Exception {
        return Value.compareSupportNull(left.exec(table, record), right.exec(table, record), operator);
    }
}
