package com.syroZo;

import java.util.Vector;

/**
 * The items of an ORDER BY clause (SortKey), either all by column or all by 1-based position.
 */
class SortItems {
    private Vector items = new Vector();
    private boolean positional = false;
    private boolean sortableAfterSelect = false;

    SortItems() {
    }

    SortItems(boolean positional, boolean sortableAfterSelect) {
        this.positional = positional;
        this.sortableAfterSelect = sortableAfterSelect;
    }

    void add(SortKey key) {
        items.add(key);
    }

    int getCount() {
        return items.size();
    }

    int size() {
        return items.size();
    }

    SortKey getItem(int k) {
        return (SortKey) items.get(k);
    }

    boolean isPositional() {
        return positional;
    }

    /**
     * True where every item names a select-list column or a position.
     */
    boolean isSortableAfterSelect() {
        return sortableAfterSelect;
    }

    SortItems emptyCopy() {
        return new SortItems(positional, sortableAfterSelect);
    }

    /**
     * \return the items that are not in the other sort items
     */
    SortItems minus(SortItems other) {
        SortItems result = emptyCopy();
        for (int i = 0; i < size(); i++) {
            if (!other.items.contains(getItem(i))) {
                result.add(getItem(i));
            }
        }
        return result;
    }
}
