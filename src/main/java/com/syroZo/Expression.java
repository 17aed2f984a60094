package com.syroZo;

import java.util.Vector;

/**
 * A node of an expression. An expression may chain a next expression with an operator
 * (next/operator, also known as outsideExpr/outsideInstr) and may hold an inside function
 * (insideFunc, also known as insideExpr); each pair of names is always set together.
 */
abstract class Expression extends Condition {
    Expression next = null;
    Expression outsideExpr = null;
    int operator = 0;
    int outsideInstr = 0;
    Expression insideFunc = null;
    Expression insideExpr = null;

    /**
     * Chains the next expression with an operator code of Value.execInstr.
     */
    void setNext(Expression next, int operator) {
        this.next = next;
        this.outsideExpr = next;
        this.operator = operator;
        this.outsideInstr = operator;
    }

    void addInsideFunc(Expression func) {
        insideFunc = func;
        insideExpr = func;
    }

    /**
     * Resets the aggregation state of the inside function and of the chain.
     */
    public void reset() {
        if (insideFunc != null) {
            insideFunc.reset();
        }
        if (next != null) {
            next.reset();
        }
    }

    Vector collect(int nodeType) {
        return collectByKind(nodeType);
    }

    Vector collectByKind(int nodeType) {
        return collect(nodeType);
    }

    void prepare() {
    }

    Vector collectNodes(int nodeType) {
        return collect(nodeType);
    }

    /**
     * An expression used as a condition is its Boolean value.
     */
    Boolean evaluate(SQLTable table, Record record) throws Exception {
        Value value = exec(table, record);
        if (value.isNull()) {
            return null;
        }
        value.convertToBooleanValue();
        return value.getBoolean();
    }

    public abstract Value exec(SQLTable table, Record record) throws Exception;

    public abstract String getName();

    public abstract String getAlias();

    public abstract void setAlias(String alias);
}
