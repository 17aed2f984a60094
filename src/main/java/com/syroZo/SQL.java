package com.syroZo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/*!
 * \file SQL.java
 * \brief The package contains classes representing SQL statements
*/
/*!
 * \class SQL
 * \brief The class represents a parsed SQL statement
*/
public class SQL {
    public static final int MAX_ROWS_BY_NUMBER = 0; ///< The limitation of rows is defined by a number
    public static final int MAX_ROWS_BY_PERCENT = 1; ///< The limitation of rows is defined by a percentage
    private IntPair maxRowsLimitation = new IntPair(); ///< Stores limits of the SQL statement
    private boolean distinct = false; ///< An indicator - true if the SQL statement is SELECT DISTINCT.
    private String tableName = null;///< Table name of the SQL statement
    private Vector selectColumns = null; ///< The column names of selected column in the SQL statement.
    private Vector expressions = null; ///< Expressions that appear in the select clause in the SQL statement.
    private Vector fromItems = null; ///< A Vector of SELECT from clause items.
    private Vector conditions = null;///< A Vector of SELECT where clause conditions.
    private SortItems sortItems = null;///< An  object of ORDER BY clause.
    private ArrayList groupByColumns = null;///< A list of GROUP BY clause items.
    private static String[] messages; ///< Texts of the thrown exceptions

    static {
        messages = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    /*!
     * \brief Decodes a stored message text
     * \param encoded The encoded text
     * \return The decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*!
     * \brief Constructor - create
     */
    SQL() {

    }

    /*!
     * \brief Set selectColumns
     * \param selectColumns A Vector of SELECT from column names.
     */
    void setSelectColumns(Vector selectColumns) {
        this.selectColumns = selectColumns;
    }

    /*!
     * \brief Set expressions
     * \param expressions Expressions that appear in the select clause in the SQL statement.
     */
    void setExpressions(Vector expressions) {
        this.expressions = expressions;
    }

    /*!
     * \brief Set conditions
     * \param conditions A Vector of SELECT where clause conditions.
     */
    void setConditions(Vector conditions) {
        this.conditions = conditions;
    }

    /*!
     * \brief Set sortItems
     * \param sortItems An  object of ORDER BY clause.
     */
    void setSortItems(SortItems sortItems) {
        this.sortItems = sortItems;
    }

    /*!
     * \brief Set groupByColumns
     * \param groupByColumns A list of GROUP BY clause items.
     */
    void setGroupByColumns(ArrayList groupByColumns) {
        this.groupByColumns = groupByColumns;
    }

    /*!
     * \brief Set distinct
     * \param distinct true if the SQL statement is SELECT DISTINCT
     */
    void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    /*!
     * \brief Get selectColumns
     * \return A Vector of SELECT from column names.
     */
    Vector getSelectColumns() {
        return selectColumns;
    }

    /*!
     * \brief Get expressions
     * \return Expressions that appear in the select clause in the SQL statement.
     */
    Vector getExpressions() {
        return expressions;
    }

    /*!
     * \brief Get conditions
     * \return A Vector of SELECT where clause conditions.
     */
    Vector getConditions() {
        return conditions;
    }

    /*!
     * \brief Get sortItems
     * \return An  object of ORDER BY clause.
     */
    SortItems getSortItems() {
        return sortItems;
    }

    /*!
     * \brief Get groupByColumns
     * \return A list of GROUP BY clause items.
     */
    ArrayList getGroupByColumns() {
        return groupByColumns;
    }

    /*!
     * \brief Get distinct
     * \return true if the SQL statement is SELECT DISTINCT
     */
    boolean isDistinct() {
        return distinct;
    }

    /*!
     * \brief Set table name
     * \param tableName Name of the table to use
     */
    void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /*!
     * \brief Get table name used in the SQL statement
     * \return Table name
     */
    public String getTableName() {
        return tableName;
    }

    /*!
     * \brief The function executes the SQL statement on the catalog given and returns SQLTable with resulting records (rows).
     * It throws SQLEngineException.
     */
    SQLTable execute(Catalog catalog) throws Exception {
        if (fromItems == null || fromItems.size() == 0) {
            throw new Exception(messages[1]);
        }

        SQLTable selectSQLTable = joinFromItems(catalog, fromItems, expressions);
        SortItems orderByItems = getSortItems();
        SortItems orderByItemsBeforeSelect = new SortItems();
        if (selectColumns == null) {
            throw new SQLEngineException(messages[0]);
        }

        if ((conditions != null) && (groupByColumns == null)) {
            Boolean select = selectSQLTable.checkConditions(conditions);
            if (select == null) { // no records will be selected
                return (new SQLTable(selectSQLTable.getColumns()));
            } else if (!select) { // no records will be selected
                return (new SQLTable(selectSQLTable.getColumns()));
            }
        }

        DataIF selectClonedTableDataIF = null;
        if ((orderByItems != null) && (!orderByItems.isSortableAfterSelect())) {
            Columns ownedColumns = SQLTable.findOwnedColumns(selectSQLTable
                    .getColumns(), selectColumns);
            orderByItemsBeforeSelect = orderByItems.minus(ownedColumns.intersect(orderByItems)); // ORDER BY items sorted before the select
            if (orderByItemsBeforeSelect.size() > 0) {
                if (selectSQLTable.isTableInMemoryOnly()) {
                    selectSQLTable = (SQLTable) selectSQLTable.clone();
                } else {
                    selectSQLTable = selectSQLTable.cloneTableByColumns();
                }
                selectSQLTable.sort(orderByItemsBeforeSelect);
                selectClonedTableDataIF = selectSQLTable.getData();
            }
        }
        if (groupByColumns != null) {
            Columns groupColumns = new Columns();
            for (int i = 0; i < groupByColumns.size(); i++) {
                groupColumns.add((Column) groupByColumns.get(i));
            }
            GroupTable2 groupSQLTable = selectSQLTable.groupBy(groupColumns);
            if (conditions != null) {
                groupSQLTable.applyConditions(conditions);
            }
            selectSQLTable = groupSQLTable.select(selectColumns);
        } else {
            selectSQLTable = selectSQLTable.select(selectColumns);
        }
        if (isDistinct()) {
            selectSQLTable = selectSQLTable.distinct();
        }
        if (orderByItems != null) {
            if (!orderByItems.isSortableAfterSelect()) {
                orderByItems = orderByItems.minus(orderByItemsBeforeSelect); // remaining ORDER BY items are sorted after the select
                if (orderByItems.size() > 0) {
                    selectSQLTable.sort(orderByItems);
                }
            } else {
                selectSQLTable.sort(orderByItems);
            }
        }

        applyFromFilters(catalog, fromItems);

        catalog.setRowProcessedCount(-1);

        selectSQLTable.setTableSpace(catalog);
        selectSQLTable.setMaxRowsType(maxRowsLimitation.second);
        selectSQLTable.setMaxRows(maxRowsLimitation.first);

        if (selectClonedTableDataIF != null)
            selectClonedTableDataIF.clear();
        return selectSQLTable;
    }

    /*!
     * \brief Joins tables described by fromItems for execute function
     */
    private SQLTable joinFromItems(Catalog catalog, Vector fromItems, Vector expressions) throws Exception {
        SQLTable selectSQLTable = null;
        FromItem fromItem;
        SQLTable fromTable;
        boolean joined = false;

        for (int i = 0; i < fromItems.size(); i++) {
            fromItem = (FromItem) fromItems.get(i);
            fromTable = null;
            if (fromItem.isSubquery()) {
                SQL subquerySQL = fromItem.getSubquery().getSubquerySQL();
                fromTable = subquerySQL.execute(catalog);
            } else if (fromItem.isHashIndexLookup()) {
                Object[] searchValues = SQLTable.parseValues(fromItem.getSearchText());
                HashIndex hashIndex = catalog.getHashIndex(fromItem.tableName);
                if (hashIndex == null) {
                    throw new SQLEngineException(messages[4] + fromItem.tableName + messages[3]);
                }
                fromTable = hashIndex.lookup(Arrays.asList(searchValues));
            } else {
                fromTable = catalog.getTable(fromItem.tableName);
            }
            if (fromTable == null) {
                throw new SQLEngineException(messages[5] + fromItem.tableName + messages[2]);
            }

            if (fromItem.columnAliases != null) {
                fromItem.setSourceTableName(fromTable.getTableName()); // remember the name of the source table
                fromTable = fromTable.cloneTableByColumns(); // clone table to avoid affecting
                //  other queries by column alias change
                fromTable.renameColumns(fromItem.columnAliases); // change column names using alias
            }

            if (fromItem.joinCondition != null) { // if join columns are defined
                fromItem.joinCondition.checkForUnknownNames(selectSQLTable, fromTable);
                fromItem.joinCondition.checkForAmbiguousNames(selectSQLTable, fromTable);
                Columns joinCols1 = fromItem.joinCondition.getOwnedCols(selectSQLTable);
                Columns joinCols2 = fromItem.joinCondition.getOwnedCols(fromTable);
                Vector exceptions = new Vector();
                // the join function creates and returns new joined SQLTable from two tables
                selectSQLTable = selectSQLTable.join(fromTable, joinCols1,
                        joinCols2, fromItem.joinCondition.getJoinType(), (joined ? null : expressions), exceptions);
                if (exceptions.get(0) == null) {
                    joined = true;
                } else if (i == (fromItems.size() - 1)) { // joining failed for the last fromItems item
                    if (exceptions.get(0) != null) // joining exception should be thrown
                        throw (Exception) exceptions.get(0);
                }
            } else { // no join condition: the item's table becomes the result
                selectSQLTable = fromTable;
                if ((fromItems.size() == 1) && (expressions != null)) { // calculate expressions early if only 1 fromItems item
                    selectSQLTable = selectSQLTable.evaluateExpressions(this.expressions);
                }
            }
        }
        return selectSQLTable;
    }

    /*! \brief Stores the filters defined in the from clause items to the tables
     * \param catalog A catalog with tables used
     * \param fromItems A SELECT from clause items - see FromItem
     */
    private void applyFromFilters(Catalog catalog, Vector fromItems) {
        FromItem fromItem;
        SQLTable fromTable;

        for (int i = 0; i < fromItems.size(); i++) {
            fromItem = (FromItem) fromItems.get(i);
            if (fromItem.isSubquery()) {
                continue; //no filter may arise from subqueries
            }
            fromTable = catalog.getTable(fromItem.tableName);
            if ((fromTable != null) && (fromItem.filter != null)) {
                fromTable.setFilter(fromItem.filter);
            }
        }
    }

    /*!\brief Collects table names of nested SQL subqueries used in expressions
     */
    private Set collectSubqueryTableNames() {
        Set<String> nestedSQLTableNames = new HashSet<String>();

        if (expressions != null) { // scan all expression and find nested SQL tables used in them
            for (int i = 0; i < expressions.size(); i++) {
                Condition condition = (Condition) expressions.get(i);
                Vector nestedSQLFuncs = condition.getFunctionsByType(14); // 14 selects the subquery functions
                for (int i1 = 0; i1 < nestedSQLFuncs.size(); i1++) {
                    SubqueryFunc subqueryFunc = (SubqueryFunc) nestedSQLFuncs.get(i1);
                    SQL subquerySQL = subqueryFunc.getSubquerySQL();
                    Set<String> subqueryTableNames = subquerySQL.getUsedTableNames();
                    nestedSQLTableNames.addAll(subqueryTableNames);
                }
            }
        }
        return nestedSQLTableNames;
    }

    /*!\brief Returns all table names used in this SQL query
     */
    public Set getUsedTableNames() {
        Set<String> tableNames = new HashSet<String>();

        for (int i = 0; i < fromItems.size(); i++) {
            FromItem fromItem = (FromItem) fromItems.get(i);
            if (fromItem.isTable()) {
                tableNames.add(fromItem.tableName);
            } else if (fromItem.isSubquery()) {
                Vector nestedSQLFuncs = fromItem.getSubquery().getFunctionsByType(14); // 14 selects the subquery functions
                for (int i1 = 0; i1 < nestedSQLFuncs.size(); i1++) {
                    SubqueryFunc subqueryFunc = (SubqueryFunc) nestedSQLFuncs.get(i1);
                    SQL subquerySQL = subqueryFunc.getSubquerySQL();
                    tableNames.addAll(subquerySQL.getUsedTableNames());
                }
            }
        }
        tableNames.addAll(collectSubqueryTableNames());
        return tableNames;
    }

    void setFromItems(Vector fromItems) {
        this.fromItems = fromItems;
    }

    Vector getFromItems() {
        return fromItems;
    }

    /*!
     * \brief Sets a limitation for rows resulting from this query
     * \param maxRowsLimitation describes the limits
     * \see IntPair
     */
    public void setMaxRowsLimitation(IntPair maxRowsLimitation) {
        this.maxRowsLimitation = maxRowsLimitation;
    }

    /*!
     * \brief Returns limits stored in the SQL statement
     * \return maxRowsLimitation describes the limits
     * \see IntPair
     */
    public IntPair getMaxRowsLimitation() {
        return maxRowsLimitation;
    }
}
