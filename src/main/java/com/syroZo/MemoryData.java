package com.syroZo;

import java.util.ArrayList;

/**
 * Rows kept in memory.
 */
class MemoryData extends ArrayList implements DataIF {
    public void flush() {
    }
}
