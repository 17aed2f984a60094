package com.syroZo;

import java.util.Vector;

/**
 * A node of a WHERE condition: evaluates to TRUE, FALSE or null (unknown) on a record.
 */
abstract class Condition {
    /**
     * Prepares the node for execution.
     */
    abstract void prepare();

    /**
     * Collects the expression nodes of the given kind in this sub-tree.
     */
    abstract Vector collectNodes(int nodeType);

    abstract Boolean evaluate(SQLTable table, Record record) throws Exception;

    Vector getFunctionsByType(int nodeType) {
        return collectNodes(nodeType);
    }
}
