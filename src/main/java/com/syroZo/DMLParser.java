/*
 * Turns one SQL statement into an executable tree in two passes. tokenize first splits the text
 * into tokens; then a recursive-descent parser walks them with a single cursor, pos, through peek,
 * accept, expect and next. A query builds SQL objects from from-items, join clauses, conditions,
 * group-by columns and sort items; every other statement builds a DML. While a SELECT is parsed,
 * each column and wildcard it names is recorded in columnRefs, and at its end resolveAliases
 * rewrites alias qualifiers to table names; a nested select saves and restores that list.
 * Parameters are replaced by their values during parsing, so params must be complete before parse
 * runs.
 */
package com.syroZo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses one SQL statement, with an optional trailing ';': a query into an SQL (type 0),
 * or CREATE TABLE, DROP TABLE, INSERT, UPDATE, DELETE into a DML (type 1).
 * Keywords and names are case-insensitive; <code>?name</code> stands for the parameter value params.get("name").
 */
class DMLParser {
    /**
     * The position of each operator in this array is the code handed to ComparisonCondition, so
     * the order must match those codes.
     */
    private static final String[] COMPARISONS = {"=", ">=", "<=", ">", "<", "<>"}; // Value.compareByOperator codes
    /**
     * TYPE_NAMES and TYPE_CLASSES are parallel: the name at index i makes a column of the class at
     * index i, e.g. NUMERIC gives BigDecimal.
     */
    private static final String[] TYPE_NAMES = {"VARCHAR", "INTEGER", "BIGINT", "FLOAT", "DOUBLE", "NUMERIC",
            "TIMESTAMP", "BOOLEAN"};
    private static final Class[] TYPE_CLASSES = {String.class, Integer.class, Long.class, Float.class, Double.class,
            BigDecimal.class, Date.class, Boolean.class};
    /**
     * These word lists are padded with spaces, and a token is searched for as " TOKEN ", so only
     * whole words match; e.g. " IN " is not found inside " JOIN INNER ".
     */
    private static final String JOIN_STARTS = " JOIN INNER LEFT RIGHT FULL ";
    /**
     * Words that may follow a from item and so must not be taken as its alias.
     */
    private static final String FROM_ITEM_ENDS = " WHERE GROUP ORDER UNION ON" + JOIN_STARTS;
    /**
     * A token from this list after a parenthesized condition shows that the parenthesis was really
     * part of an expression.
     */
    private static final String OPERATORS = " = <> < > <= >= + - * / LIKE NOT ";

    private String text;
    private Hashtable params;
    private Vector tokens = new Vector(); ///< names in upper case, strings as ' and their text, parameters as ?name
    private int pos = 0;
    /**
     * Stays -1 until parse has recognized the statement: 0 for a query, 1 for a DML.
     */
    private int type = -1;
    private SQL sql = null;
    private DML dml = null;
    private Vector columnRefs = new Vector(); ///< columns and wildcards of the SELECT being parsed, for its table aliases

    DMLParser(String text) {
        this(text, null);
    }

    DMLParser(String text, Hashtable params) {
        this.text = text;
        this.params = params;
    }

    void parse() throws Exception {
        tokenize();
        if (peek(0).equals("SELECT")) {
            sql = parseQuery();
            type = 0;
        } else {
            dml = parseDML();
            type = 1;
        }
        // At most one semicolon may follow the statement; any token after it is an error.
        accept(";");
        if (pos < tokens.size()) {
            throw new SQLEngineException("unexpected " + peek(0));
        }
    }

    int getType() {
        return type;
    }

    SQL getSQL() {
        return sql;
    }

    DML getDML() {
        return dml;
    }

    // -------------------- Tokens ----------------

    private void tokenize() throws SQLEngineException {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // start marks the first character of the token; i has already moved past it.
            int start = i++;
            if (Character.isWhitespace(c)) {
                continue;
            } else if (Character.isLetter(c) || c == '_' || c == '?') {
                while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
                    i++;
                }
                tokens.add(c == '?' ? text.substring(start, i) : text.substring(start, i).toUpperCase());
            } else if (Character.isDigit(c)) {
                // Digits and dots are taken together, so "3.5" becomes one token; the number text
                // is checked later, when parseFactor calls parseNumber.
                while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                    i++;
                }
                tokens.add(text.substring(start, i));
            } else if (c == '\'') {
                // A string token keeps only its opening quote, as a marker, and a doubled quote
                // inside stands for one quote; e.g. 'it''s' becomes the token 'it's.
                StringBuffer sb = new StringBuffer("'");
                while (true) {
                    if (i >= text.length()) {
                        throw new SQLEngineException("unterminated string");
                    } else if (text.charAt(i) != '\'') {
                        sb.append(text.charAt(i++));
                    } else if (i + 1 < text.length() && text.charAt(i + 1) == '\'') {
                        sb.append('\'');
                        i += 2;
                    } else {
                        i++;
                        break;
                    }
                }
                tokens.add(sb.toString());
            } else if ((c == '<' || c == '>') && i < text.length()
                    && (text.charAt(i) == '=' || (c == '<' && text.charAt(i) == '>'))) {
                tokens.add(text.substring(start, ++i));
            } else if ("(),.*+-/=<>;".indexOf(c) != -1) {
                tokens.add(String.valueOf(c));
            } else {
                throw new SQLEngineException("unexpected character " + c);
            }
        }
    }

    private String peek(int ahead) {
        // Past the last token this returns an empty string, so lookahead never throws and simply
        // matches no keyword.
        return (pos + ahead < tokens.size()) ? (String) tokens.get(pos + ahead) : "";
    }

    private String next() throws SQLEngineException {
        if (pos >= tokens.size()) {
            throw new SQLEngineException("unexpected end of statement");
        }
        return (String) tokens.get(pos++);
    }

    private boolean accept(String token) {
        if (peek(0).equals(token)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String token) throws SQLEngineException {
        if (!accept(token)) {
            throw new SQLEngineException("expected " + token + " instead of " + peek(0));
        }
    }

    private static boolean isName(String token) {
        // Keywords pass this test too, while string literals (leading ') and parameters (leading
        // ?) do not.
        return token.length() > 0 && (Character.isLetter(token.charAt(0)) || token.charAt(0) == '_');
    }

    private static boolean isNumber(String token) {
        // Only the first character is checked; a leading minus is handled in parseFactor.
        return token.length() > 0 && Character.isDigit(token.charAt(0));
    }

    private String name() throws SQLEngineException {
        String token = next();
        if (!isName(token)) {
            throw new SQLEngineException("expected a name instead of " + token);
        }
        return token;
    }

    private Object param(String token) throws SQLEngineException {
        String name = token.substring(1);
        // A parameter with no entry in params is an error at parse time, not when the statement
        // runs.
        if (params == null || !params.containsKey(name)) {
            throw new SQLEngineException("no value for parameter " + name);
        }
        return params.get(name);
    }

    // -------------------- Queries ----------------

    private SQL parseQuery() throws Exception {
        SQL query = parseSelect();
        // Only UNION ALL is accepted, and unions nest to the left: A UNION ALL B UNION ALL C
        // becomes a combine of (A, B) with C.
        while (accept("UNION")) {
            expect("ALL");
            SQL right = parseSelect();
            query = new SQLCombine(query, right, SQLCombine.MODE_INPLACE);
            if (right.getSortItems() != null) { // a trailing ORDER BY sorts the whole union
                query = new SortedSQL(query, right.getSortItems());
                right.setSortItems(null);
            }
        }
        return query;
    }

    private SQL parseSelect() throws Exception {
        expect("SELECT");
        // The list of the enclosing select is set aside, so a subquery resolves its references
        // against its own aliases only.
        Vector outerRefs = columnRefs;
        columnRefs = new Vector();
        SQL query = new SQL();
        query.setDistinct(accept("DISTINCT"));
        if (accept("TOP")) {
            int rows = Integer.parseInt(next());
            // TOP n limits the rows to n; TOP n PERCENT limits them to n percent.
            query.setMaxRowsLimitation(new IntPair(rows, accept("PERCENT") ? SQL.MAX_ROWS_BY_PERCENT
                    : SQL.MAX_ROWS_BY_NUMBER));
        }
        Vector items = new Vector();
        Vector computed = new Vector(); // items computed on the rows: neither columns, wildcards nor aggregates
        do {
            Expression item = parseSelectItem();
            items.add(item);
            // e.g. salary * 2 has a chained node and so is computed, while salary alone is a plain
            // column reference and is not.
            if (!(item instanceof WildcardExpr) && !(item instanceof ColumnRef && item.next == null)
                    && item.collect(10).size() == 0) {
                computed.add(item);
            }
        } while (accept(","));
        query.setSelectColumns(items);
        query.setExpressions(computed);
        expect("FROM");
        // Maps each alias to its from item; it is shared by all from items of this select and read
        // again by resolveAliases.
        Hashtable aliases = new Hashtable();
        Vector fromItems = new Vector();
        fromItems.add(parseFromItem(aliases));
        while (JOIN_STARTS.indexOf(" " + peek(0) + " ") != -1) {
            int joinType = parseJoinType();
            FromItem item = parseFromItem(aliases);
            expect("ON");
            item.joinCondition = new JoinClause(joinType);
            // A join condition holds only column = column pairs joined by AND.
            do {
                Column left = parseColumn();
                expect("=");
                item.joinCondition.add(left, parseColumn());
            } while (accept("AND"));
            fromItems.add(item);
        }
        query.setFromItems(fromItems);
        query.setConditions(parseWhere());
        if (accept("GROUP")) {
            expect("BY");
            ArrayList groupBy = new ArrayList();
            do {
                groupBy.add(parseColumn());
            } while (accept(","));
            query.setGroupByColumns(groupBy);
        }
        if (accept("ORDER")) {
            expect("BY");
            query.setSortItems(parseSortItems(items));
        }
        // Aliases are resolved only after the whole select has been read, because the select list
        // uses aliases that are declared later in FROM.
        resolveAliases(aliases);
        // Restores the enclosing select's list, after this select's references have been resolved.
        columnRefs = outerRefs;
        return query;
    }

    /**
     * Replaces table aliases by the names of their tables; the columns of a subquery
     * or an index lookup are found by their names alone.
     */
    private void resolveAliases(Hashtable aliases) {
        // A qualifier that is not an alias of this select, such as a real table name, is left as
        // written.
        for (int i = 0; i < columnRefs.size(); i++) {
            Object ref = columnRefs.get(i);
            String qualifier = (ref instanceof Column) ? ((Column) ref).getTableName() : ((WildcardExpr) ref).template;
            FromItem item = (qualifier == null) ? null : (FromItem) aliases.get(qualifier);
            if (item != null) {
                String tableName = item.isTable() ? item.tableName : null;
                if (ref instanceof Column) {
                    ((Column) ref).setTableName(tableName);
                } else {
                    ((WildcardExpr) ref).template = tableName;
                }
            }
        }
    }

    private Expression parseSelectItem() throws Exception {
        if (accept("*")) {
            return register(new WildcardExpr());
        }
        // Three tokens of lookahead recognize a qualified wildcard such as e.*.
        if (isName(peek(0)) && peek(1).equals(".") && peek(2).equals("*")) {
            String template = next();
            pos += 2;
            return register(new WildcardExpr(template));
        }
        Expression item = parseExpression();
        // A select item gets an alias only through AS; a bare name after an item is not taken as
        // an alias.
        if (accept("AS")) {
            item.setAlias(name());
        }
        return item;
    }

    private Expression register(WildcardExpr wildcard) {
        columnRefs.add(wildcard);
        return wildcard;
    }

    private FromItem parseFromItem(Hashtable aliases) throws Exception {
        FromItem item;
        if (accept("(")) {
            item = new FromItem(new SubqueryFunc(parseQuery()));
            expect(")");
        } else {
            String name = name();
            // A table name followed by ( is an index lookup, and its parenthesized values are kept
            // as text.
            item = accept("(") ? new FromItem(name, parseSearchText()) : new FromItem(name);
        }
        accept("AS");
        // Both AS and the alias are optional, but a word that can follow a from item is never
        // taken as an alias; e.g. in FROM emp WHERE, WHERE stays a keyword.
        if (isName(peek(0)) && FROM_ITEM_ENDS.indexOf(" " + peek(0) + " ") == -1) {
            aliases.put(next(), item);
            if (accept("(")) {
                item.columnAliases = new Vector();
                do {
                    item.columnAliases.add(name());
                } while (accept(","));
                expect(")");
            }
        }
        return item;
    }

    /**
     * \return the values of an index lookup as literal text, up to the closing parenthesis
     */
    private String parseSearchText() throws SQLEngineException {
        StringBuffer sb = new StringBuffer();
        // Tokens are joined without separators up to the closing parenthesis; e.g. (1, 'a') gives
        // 1,'a'.
        for (String token = next(); !token.equals(")"); token = next()) {
            Object value = token.startsWith("?") ? param(token) : token;
            if (token.startsWith("'") || (token.startsWith("?") && value instanceof String)) {
                String string = token.startsWith("'") ? token.substring(1) : (String) value;
                // Quotes in a string are doubled again, because the tokenizer collapsed them; a
                // parameter value O'Neil becomes 'O''Neil'.
                sb.append('\'').append(string.replace("'", "''")).append('\'');
            } else {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    private int parseJoinType() throws SQLEngineException {
        // A bare JOIN and INNER JOIN both give an inner join.
        int joinType = JoinClause.INNER_JOIN;
        if (accept("LEFT")) {
            joinType = JoinClause.LEFT_OUTER_JOIN;
        } else if (accept("RIGHT")) {
            joinType = JoinClause.RIGHT_OUTER_JOIN;
        } else if (accept("FULL")) {
            joinType = JoinClause.FULL_OUTER_JOIN;
        } else {
            accept("INNER");
        }
        // OUTER is optional and is accepted only after LEFT, RIGHT or FULL.
        if (joinType != JoinClause.INNER_JOIN) {
            accept("OUTER");
        }
        expect("JOIN");
        return joinType;
    }

    private SortItems parseSortItems(Vector selectItems) throws Exception {
        Vector keys = new Vector();
        // positional stays true only if every key is a number, and afterSelect only if every named
        // key matches a select-item alias; e.g. ORDER BY payroll DESC after SUM(e.salary) AS
        // payroll gives false and true.
        boolean positional = true;
        boolean afterSelect = true; // every item names a select-list column or a position
        do {
            SortKey key;
            if (isNumber(peek(0))) {
                key = new SortKey(Integer.parseInt(next()));
            } else {
                key = new SortKey(parseColumn());
                positional = false;
                boolean selected = false;
                for (int i = 0; i < selectItems.size(); i++) {
                    // Only the column name is compared with the alias; any table qualifier on the
                    // key is ignored.
                    selected = selected || key.column.getName().equalsIgnoreCase(
                            ((Expression) selectItems.get(i)).getAlias());
                }
                afterSelect = afterSelect && selected;
            }
            if (accept("DESC")) {
                key.ascending = false;
            } else {
                accept("ASC");
            }
            keys.add(key);
        } while (accept(","));
        SortItems sortItems = new SortItems(positional, afterSelect);
        for (int i = 0; i < keys.size(); i++) {
            sortItems.add((SortKey) keys.get(i));
        }
        return sortItems;
    }

    private Vector parseWhere() throws Exception {
        if (!accept("WHERE")) {
            return null;
        }
        // The whole WHERE tree is kept as the one element of this vector.
        Vector conditions = new Vector();
        conditions.add(parseCondition());
        return conditions;
    }

    // -------------------- Conditions ----------------

    private Condition parseCondition() throws Exception {
        // OR binds loosest, then AND, then NOT, and chains group to the left: a OR b OR c becomes
        // (a OR b) OR c.
        Condition result = parseAnd();
        while (accept("OR")) {
            result = new LogicalCondition(result, parseAnd(), false);
        }
        return result;
    }

    private Condition parseAnd() throws Exception {
        Condition result = parseNot();
        while (accept("AND")) {
            result = new LogicalCondition(result, parseNot(), true);
        }
        return result;
    }

    private Condition parseNot() throws Exception {
        if (accept("NOT")) {
            return new NotCondition(parseNot());
        }
        // Tries to read a parenthesized condition; if that fails, or an operator follows the
        // closing parenthesis, pos rewinds so the text is read again as an expression. In (a + 1)
        // > 2, the > after ) forces the rewind.
        if (peek(0).equals("(") && !peek(1).equals("SELECT")) { // a condition in parentheses, or an expression
            int start = pos;
            try {
                pos++;
                Condition condition = parseCondition();
                expect(")");
                if (OPERATORS.indexOf(" " + peek(0) + " ") == -1) {
                    return condition;
                }
            } catch (Exception e) {
                // not a condition: parsed again as an expression below
            }
            pos = start;
        }
        Expression left = parseExpression();
        // NOT after an expression is allowed only before LIKE.
        boolean positive = !accept("NOT");
        if (accept("LIKE")) {
            String token = next();
            // A literal pattern drops the quote marker that starts the token; a parameter pattern
            // is its value's toString.
            String pattern = token.startsWith("?") ? param(token).toString() : token.substring(1);
            if (!token.startsWith("?") && !token.startsWith("'")) {
                throw new SQLEngineException("expected a pattern instead of " + token);
            }
            return new LikeCondition(left, pattern, positive);
        } else if (!positive) {
            throw new SQLEngineException("expected LIKE instead of " + peek(0));
        }
        for (int i = 0; i < COMPARISONS.length; i++) {
            if (accept(COMPARISONS[i])) {
                return new ComparisonCondition(left, i, parseExpression());
            }
        }
        // An expression with no comparison after it is returned as the condition itself.
        return left;
    }

    // -------------------- Expressions ----------------

    private Expression parseExpression() throws Exception {
        Expression result = parseTerm();
        while (peek(0).equals("+") || peek(0).equals("-")) {
            // Operator codes passed to setNext: 2 for +, 3 for -, 4 for *, 5 for /.
            int operator = next().equals("+") ? 2 : 3;
            result = chain(result, operator, parseTerm());
        }
        return result;
    }

    private Expression parseTerm() throws Exception {
        Expression result = parseFactor();
        while (peek(0).equals("*") || peek(0).equals("/")) {
            int operator = next().equals("*") ? 4 : 5;
            result = chain(result, operator, parseFactor());
        }
        return result;
    }

    /**
     * Chains the right expression to the left one, wrapping the left one first if it has a chain already.
     */
    private static Expression chain(Expression left, int operator, Expression right) {
        // An expression holds one chained link, so an existing chain is wrapped first; a - b - c
        // becomes a with next b, then BinaryOp(a - b) with next c, which groups as (a - b) - c.
        if (left.next != null) {
            left = new BinaryOp(left);
        }
        left.setNext(right, operator);
        return left;
    }

    private Expression parseFactor() throws Exception {
        String token = next();
        if (token.equals("(")) {
            Expression result = peek(0).equals("SELECT") ? new SubqueryFunc(parseQuery()) : parseExpression();
            expect(")");
            return result;
        } else if (token.equals("-") && isNumber(peek(0))) {
            return new ConstantExpr(new Value(SQLTable.parseNumber(token + next())));
        } else if (isNumber(token)) {
            return new ConstantExpr(new Value(SQLTable.parseNumber(token)));
        } else if (token.startsWith("'")) {
            return new ConstantExpr(token.substring(1));
        } else if (token.startsWith("?")) {
            return new ConstantExpr(new Value(param(token)));
        } else if (!isName(token)) {
            throw new SQLEngineException("unexpected " + token);
        } else if (accept("(")) {
            Expression result = parseFunction(token);
            expect(")");
            return result;
        }
        // Steps back onto the name, so parseColumn reads it again together with any table
        // qualifier.
        pos--;
        return new ColumnRef(parseColumn());
    }

    private Expression parseFunction(String name) throws Exception {
        // COUNT(*) counts rows, and COUNT(DISTINCT x) wraps x in a DistinctFunction before
        // counting.
        if (name.equals("COUNT") && accept("*")) {
            return new RowCountExpr();
        } else if (name.equals("COUNT") && accept("DISTINCT")) {
            return new CountFunction(new DistinctFunction(parseExpression()));
        }
        Expression argument = parseExpression();
        if (name.equals("COUNT")) {
            return new CountFunction(argument);
        } else if (name.equals("SUM")) {
            return new AggregateExpr(argument);
        } else if (name.equals("AVG")) {
            return new AverageFunction(argument);
        }
        // Any other function name is looked up through Catalog.getFunctionClass and built by
        // reflection with one Expression argument, so such functions take exactly one argument.
        return (Expression) Catalog.getFunctionClass(name).getConstructor(new Class[]{Expression.class})
                .newInstance(new Object[]{argument});
    }

    private Column parseColumn() throws SQLEngineException {
        String name = name();
        // A name followed by . is a qualifier; each column, even one in a DML statement or in
        // GROUP BY, is recorded in columnRefs.
        Column column = accept(".") ? new Column(name(), name) : new Column(name);
        columnRefs.add(column);
        return column;
    }

    // -------------------- DML ----------------

    private DML parseDML() throws Exception {
        String keyword = next();
        DML result;
        if (keyword.equals("CREATE")) {
            expect("TABLE");
            result = new DML(DML.CREATE_TABLE, name());
            result.columns = new Columns();
            expect("(");
            do {
                // Columns.add rejects a repeated column name, so duplicate definitions fail here.
                result.columns.add(parseColumnDefinition());
            } while (accept(","));
            expect(")");
        } else if (keyword.equals("DROP")) {
            expect("TABLE");
            result = new DML(DML.DROP_TABLE, name());
        } else if (keyword.equals("INSERT")) {
            expect("INTO");
            result = new DML(DML.INSERT, name());
            // The named columns carry no table name; a name listed twice is rejected by
            // Columns.add.
            if (accept("(")) {
                result.columns = new Columns();
                do {
                    result.columns.add(parseColumn());
                } while (accept(","));
                expect(")");
            }
            expect("VALUES");
            expect("(");
            // Only one parenthesized row of values is read.
            result.values = new Vector();
            do {
                result.values.add(parseExpression());
            } while (accept(","));
            expect(")");
        } else if (keyword.equals("UPDATE")) {
            result = new DML(DML.UPDATE, name());
            expect("SET");
            result.pairs = new Vector();
            do {
                Column column = parseColumn();
                expect("=");
                result.pairs.add(new ColumnExprPair(column, parseExpression()));
            } while (accept(","));
            // Without WHERE, conditions stay null and the statement applies to every row.
            result.conditions = parseWhere();
        } else if (keyword.equals("DELETE")) {
            expect("FROM");
            result = new DML(DML.DELETE, name());
            result.conditions = parseWhere();
        } else {
            throw new SQLEngineException("unknown statement " + keyword);
        }
        return result;
    }

    private Column parseColumnDefinition() throws SQLEngineException {
        String name = name();
        String typeName = name();
        int length = 0;
        int scale = 0;
        // Accepts (n) or (p, s); e.g. NUMERIC(10, 2) gives length 10 and scale 2.
        if (accept("(")) {
            length = Integer.parseInt(next());
            if (accept(",")) {
                scale = Integer.parseInt(next());
            }
            expect(")");
        }
        // Type names match exactly, since tokens are already upper-case; any type not in the list
        // is an error.
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(typeName)) {
                return new Column(name, TYPE_CLASSES[i], length, scale);
            }
        }
        throw new SQLEngineException("unknown type " + typeName);
    }
}
