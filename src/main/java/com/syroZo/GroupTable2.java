package com.syroZo;

import java.util.Vector;

/**
 * The groups of a GROUP BY, each a table of the rows with the same group values.
 */
class GroupTable2 {
    private SQLTable source;
    private Vector groups = new Vector();

    GroupTable2(SQLTable source) {
        this.source = source;
    }

    void add(SQLTable group) {
        groups.add(group);
    }

    /**
     * Keeps in each group the rows on which the conditions are TRUE, and drops the groups left empty.
     */
    void applyConditions(Vector conditions) throws Exception {
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (!((SQLTable) groups.get(i)).checkConditions(conditions).booleanValue()) {
                groups.remove(i);
            }
        }
    }

    /**
     * \return one row of the select items for each group
     */
    SQLTable select(Vector selectItems) throws Exception {
        if (groups.size() == 0) {
            SQLTable result = source.emptyCopy().select(selectItems, true);
            result.clear();
            return result;
        }
        SQLTable result = ((SQLTable) groups.get(0)).select(selectItems, true);
        for (int i = 1; i < groups.size(); i++) {
            result.append(((SQLTable) groups.get(i)).select(selectItems, true));
        }
        return result;
    }
}
