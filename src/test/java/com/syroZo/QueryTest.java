/*
 * Runs single-table SELECTs against a four-row emp table. Its last row, Dan, has a NULL salary,
 * which drives the three-valued logic and aggregate cases. The query helper binds named parameters
 * and turns each result row into text. A few tests work on Value directly, and some change static
 * state (ignore-case, registered functions).
 */
package com.syroZo;

import static com.syroZo.Fixture.params;
import static com.syroZo.Fixture.rows;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Single-table SELECT, aggregates, functions, prepared queries. */
public class QueryTest {
    private Catalog catalog;

    @Before
    public void setUp() throws Exception {
        catalog = new Catalog();
        Fixture.table(catalog, "emp", new Object[] {"id", Integer.class, "name", String.class, "dept", String.class,
                "salary", Double.class},
                new Object[] {1, "Ann", "A", 100.0}, new Object[] {2, "Bob", "A", 200.0},
                new Object[] {3, "Cid", "B", 300.0}, new Object[] {4, "Dan", "B", null});
    }

    private List<String> query(String sql, Object... nameValues) throws Exception {
        return rows(catalog.executeQuery(sql, params(nameValues)));
    }

    @Test
    public void projectsExpressionsAliasesAndWildcards() throws Exception {
        // For Bob, with salary 200: 200 * 2 + 10 = 410.0 and (200 + 10) / 2 = 105.0.
        SQLTable t = catalog.executeQuery("SELECT id, emp.name AS n, salary * ?f + ?b AS s, (salary + ?b) / ?f AS p"
                + " FROM emp WHERE id = ?id", params("f", 2, "b", 10.0, "id", 2));
        assertEquals(Arrays.asList("[2, Bob, 410.0, 105.0]"), rows(t));
        // Column aliases come back in upper case.
        assertEquals("N", t.getColumns().get(1).getName());
        assertEquals("S", t.getColumns().get(2).getName());
        assertEquals(Arrays.asList("[1, Ann, A, 100.0]"), query("SELECT * FROM emp WHERE id = ?id", "id", 1));
        // emp.* expands to all four columns, and id is then repeated as a fifth.
        assertEquals(Arrays.asList("[1, Ann, A, 100.0, 1]"), query("SELECT emp.*, id FROM emp WHERE id = ?id", "id", 1));
        // Dividing BigDecimal 7 by BigDecimal 2 gives 3.5, not a truncated integer.
        assertEquals(Arrays.asList("[3.5]"), query("SELECT ?a / ?b AS q FROM emp WHERE id = ?id",
                "a", new BigDecimal("7"), "b", new BigDecimal("2"), "id", 1));
    }

    @Test
    public void whereUsesThreeValuedLogicAndLike() throws Exception {
        // Ann and Cid pass, and Bob is excluded by name. Dan's NULL salary makes salary > 250
        // unknown, and dept A is false, so his row is not selected.
        assertEquals(Arrays.asList("[Ann]", "[Cid]"), query("SELECT name FROM emp WHERE (dept = ?a OR salary > ?min)"
                + " AND NOT name = ?n ORDER BY name", "a", "A", "min", 250.0, "n", "Bob"));
        Object nul = NullValue.getNullValue();
        // Any comparison with NULL is unknown, so no row matches, and the NOT form below stays
        // unknown too.
        assertEquals(0, query("SELECT name FROM emp WHERE salary = ?x", "x", nul).size());
        assertEquals(0, query("SELECT name FROM emp WHERE NOT salary <> ?x", "x", nul).size());
        // Only Ann is below 200; Dan's NULL keeps him out even under NOT.
        assertEquals(Arrays.asList("[Ann]"), query("SELECT name FROM emp WHERE NOT salary >= ?min", "min", 200.0));
        // Dan is kept only by dept = B, since true OR unknown is true.
        assertEquals(Arrays.asList("[Ann]", "[Bob]", "[Cid]", "[Dan]"),
                query("SELECT name FROM emp WHERE salary <= ?min OR NOT salary < ?min OR dept = ?b ORDER BY 1",
                        "min", 200.0, "b", "B"));
        assertEquals(Arrays.asList("[Ann]", "[Dan]"), query("SELECT name FROM emp WHERE name LIKE ?p ORDER BY 1", "p", "%n"));
        // By the expected rows, - stands for exactly one character here: Dan fits D, a, n, while
        // Ann fails at its second letter.
        assertEquals(Arrays.asList("[Ann]", "[Bob]", "[Cid]"),
                query("SELECT name FROM emp WHERE name NOT LIKE ?p ORDER BY 1", "p", "-an"));
    }

    @Test
    public void ignoreCaseAppliesToComparisons() throws Exception {
        assertEquals(0, query("SELECT id FROM emp WHERE name = ?n", "n", "ann").size());
        // The flag is static, so finally resets it to keep it from reaching other tests.
        Value.setIgnoreCase(true);
        try {
            assertEquals(Arrays.asList("[1]"), query("SELECT id FROM emp WHERE name = ?n", "n", "ann"));
        } finally {
            Value.setIgnoreCase(false);
        }
    }

    @Test
    public void distinctOrderByAndTop() throws Exception {
        assertEquals(Arrays.asList("[B]", "[A]"), query("SELECT DISTINCT dept FROM emp ORDER BY dept DESC"));
        assertEquals(Arrays.asList("[Dan]", "[Cid]", "[Bob]", "[Ann]"), query("SELECT name FROM emp ORDER BY id DESC"));
        assertEquals(Arrays.asList("[B, Cid]", "[B, Dan]", "[A, Ann]", "[A, Bob]"),
                query("SELECT dept, name FROM emp ORDER BY 1 DESC, 2"));
        assertEquals(Arrays.asList("[Ann]", "[Bob]"), query("SELECT TOP 2 name FROM emp ORDER BY id"));
        // Half of four rows is two, taken after sorting by id descending.
        assertEquals(Arrays.asList("[Dan]", "[Cid]"), query("SELECT TOP 50 PERCENT name FROM emp ORDER BY id DESC"));
        // A second NULL salary shows that NULLs sort after numbers, with ties broken by name.
        catalog.insertRecord("emp", new Object[] {5, "Eve", "B", null});
        assertEquals(Arrays.asList("[Ann, 100.0]", "[Bob, 200.0]", "[Cid, 300.0]", "[Dan, null]", "[Eve, null]"),
                query("SELECT name, salary FROM emp ORDER BY 2, 1"));
    }

    @Test
    public void aggregatesWithAndWithoutGroupBy() throws Exception {
        // COUNT(salary) skips Dan's NULL, giving 3. AVG is 600 / 3 = 200, so it divides by the
        // non-null count.
        assertEquals(Arrays.asList("[4, 3, 2, 600.0, 200.0]"), query("SELECT COUNT(*) AS c, COUNT(salary) AS cs,"
                + " COUNT(DISTINCT dept) AS cd, SUM(salary) AS s, AVG(salary) AS a FROM emp"));
        assertEquals(Arrays.asList("[1, 0]"), query("SELECT COUNT(*) AS c, COUNT(salary) AS cs FROM emp WHERE id = ?id", "id", 4));
        // In dept B only Cid has a salary, so the sum and the average are both 300.
        assertEquals(Arrays.asList("[A, 2, 300.0, 150.0]", "[B, 2, 300.0, 300.0]"),
                query("SELECT dept, COUNT(*) AS c, SUM(salary) AS s, AVG(salary) AS a FROM emp GROUP BY dept ORDER BY 1"));
    }

    @Test
    public void conversionsLeaveNullAndUnparsableValuesAsTheyWere() throws Exception {
        // The cast selects the constructor that takes an Object.
        Value nul = new Value((Object) NullValue.getNullValue());
        nul.convertToBooleanValue();
        assertTrue(nul.isNull());
        Value text = new Value("abc");
        assertFalse(new Value(1).equals(text));
        // A failed conversion throws, and the following checks show the value keeps its old type
        // code and class.
        assertThrows(SQLEngineException.class, text::convertToIntValue);
        assertEquals(0, text.getType());
        assertEquals(String.class, text.getValueClass());
    }

    @Test
    public void registeredFunction() throws Exception {
        // Functions are registered statically by name and class name. 600.0 is the sum of the
        // three non-null salaries.
        Catalog.registerFunction("QTOTAL", "com.syroZo.AggregateExpr");
        assertEquals(Arrays.asList("[600.0]"), query("SELECT QTOTAL(salary) AS t FROM emp"));
        // The name clashes with QTOTAL regardless of case, so registration fails.
        assertThrows(Exception.class, () -> Catalog.registerFunction("qtotal", "com.syroZo.AggregateExpr"));
        assertThrows(Exception.class, () -> Catalog.registerFunction("QNONE", "com.syroZo.NoSuchFunction"));
        // Registering QNONE failed, and a query using that name fails as well.
        assertThrows(Exception.class, () -> query("SELECT QNONE(salary) AS t FROM emp"));
    }

    @Test
    public void preparedQueryRunsTwice() throws Exception {
        SQL sql = Catalog.prepareQuery("SELECT name FROM emp WHERE salary >= ?min ORDER BY name", params("min", 200.0));
        assertEquals(Arrays.asList("[Bob]", "[Cid]"), rows(catalog.executeQuery(sql)));
        // Running the prepared query a second time gives the same rows.
        assertEquals(Arrays.asList("[Bob]", "[Cid]"), rows(catalog.executeQuery(sql)));
        assertThrows(Exception.class, () -> Catalog.prepareQuery("DELETE FROM emp"));
    }

    @Test
    public void brokenStatementsFail() throws Exception {
        // Lower-case keywords and a trailing semicolon are accepted.
        catalog.checkSyntax("select name from emp where dept <> name order by 1;");
        assertThrows(Exception.class, () -> catalog.checkSyntax("SELECT name FROM emp WHERE"));
        assertThrows(Exception.class, () -> catalog.checkSyntax("SELECT FROM emp"));
        // These three statements parse but fail when run, on an unknown table, an unknown selected
        // column and an unknown WHERE column.
        assertThrows(Exception.class, () -> query("SELECT name FROM nope"));
        assertThrows(Exception.class, () -> query("SELECT nope FROM emp"));
        assertThrows(Exception.class, () -> query("SELECT name FROM emp WHERE nope = ?x", "x", 1));
    }

    @Test
    public void queriesLeaveTheCatalogTableAsItWas() throws Exception {
        List<String> before = rows(catalog.getTable("emp"));
        query("SELECT name, salary * ?f AS x FROM emp WHERE salary > ?min ORDER BY salary DESC", "f", 2, "min", 150.0);
        query("SELECT dept, SUM(salary) AS s FROM emp GROUP BY dept ORDER BY 2 DESC");
        // Computed columns, sorting and grouping leave the registered table's rows unchanged.
        assertEquals(before, rows(catalog.getTable("emp")));
    }
}
