package com.syroZo;

/**
 * Held by Catalog in a field that nothing uses.
 */
class BooleanValue {
}
