package com.syroZo;

import java.util.Vector;

/**
 * One item of a FROM clause: a table, a subquery or a hash index lookup, with its join condition.
 */
class FromItem {
    String tableName = null; ///< table name, or hash index name for a lookup
    Vector columnAliases = null; ///< new names of the columns, or null
    Vector filter = null; ///< filter conditions to store in the table (nothing sets them)
    JoinClause joinCondition = null; ///< how the item joins the items before it, or null
    private SubqueryFunc subquery = null;
    private String searchText = null;
    private String sourceTableName = null;

    FromItem(String tableName) {
        this.tableName = tableName;
    }

    FromItem(SubqueryFunc subquery) {
        this.subquery = subquery;
    }

    /**
     * A hash index lookup with the values as text (see SQLTable.parseValues).
     */
    FromItem(String indexName, String searchText) {
        this.tableName = indexName;
        this.searchText = searchText;
    }

    boolean isTable() {
        return subquery == null && searchText == null;
    }

    boolean isSubquery() {
        return subquery != null;
    }

    boolean isHashIndexLookup() {
        return searchText != null;
    }

    SubqueryFunc getSubquery() {
        return subquery;
    }

    String getSearchText() {
        return searchText;
    }

    void setSourceTableName(String sourceTableName) {
        this.sourceTableName = sourceTableName;
    }
}
