package com.syroZo;

import java.util.List;

/**
 * The row storage of a table: a list of rows, each an ArrayList of Value.
 */
interface DataIF extends List {
    void flush();
}
