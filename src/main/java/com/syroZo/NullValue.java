package com.syroZo;

/**
 * The object a Value holds for SQL NULL (one shared instance).
 */
public class NullValue {
    private static final NullValue nullValue = new NullValue();

    private NullValue() {
    }

    public static NullValue getNullValue() {
        return nullValue;
    }

    public String toString() {
        return "NULL";
    }
}
