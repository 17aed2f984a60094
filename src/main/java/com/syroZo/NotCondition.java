/*
 * Negates the Boolean the wrapped condition gives for a row and passes prepare and collectNodes
 * straight through to it, so a null (unknown) result stays null.
 */
package com.syroZo;

import java.util.Vector;

/**
 * NOT of a condition; unknown stays unknown.
 */
class NotCondition extends Condition {
    private Condition condition;

    NotCondition(Condition condition) {
        this.condition = condition;
    }

    void prepare() {
        condition.prepare();
    }

    Vector collectNodes(int nodeType) {
        return condition.collectNodes(nodeType);
    }

    Boolean evaluate(SQLTable table, Record record) throws Exception {
        Boolean value = condition.evaluate(table, record);
        return value == null ? null : Boolean.valueOf(!value.booleanValue());
    }
}
