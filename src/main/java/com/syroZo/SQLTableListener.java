package com.syroZo;

/**
 * Is told of each row inserted, updated or deleted in a table.
 */
public interface SQLTableListener {
    void recordChanged(RecordEvent re) throws Exception;
}
