/*
 * Checks queries over several sources: every join type, derived tables and scalar subqueries,
 * UNION ALL, and lookups through a registered HashIndex. Joins pair l.id with r.lid. l holds ids 1
 * to 3 and r holds lids 2 to 4, so ids 2 and 3 match, while l's id 1 and r's lid 4 have no
 * partner.
 */
package com.syroZo;

import static com.syroZo.Fixture.params;
import static com.syroZo.Fixture.rows;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Joins, subqueries, column aliases, UNION ALL, hash indexes. */
public class MultiSourceQueryTest {
    private Catalog catalog;

    @Before
    public void setUp() throws Exception {
        catalog = new Catalog();
        Fixture.table(catalog, "l", new Object[] {"id", Integer.class, "name", String.class},
                new Object[] {1, "a"}, new Object[] {2, "b"}, new Object[] {3, "c"});
        Fixture.table(catalog, "r", new Object[] {"id", Integer.class, "lid", Integer.class, "v", String.class},
                new Object[] {10, 2, "x"}, new Object[] {11, 3, "y"}, new Object[] {12, 4, "z"});
        Fixture.table(catalog, "t", new Object[] {"v", String.class, "w", Integer.class},
                new Object[] {"x", 2}, new Object[] {"y", 9});
    }

    /**
     * Sorting the text rows makes the checks independent of the order the engine returns. As text,
     * rows starting with null sort after rows starting with digits.
     */
    private List<String> sorted(String sql, Object... nameValues) throws Exception {
        List<String> rows = rows(catalog.executeQuery(sql, params(nameValues)));
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void joinsKeepUnmatchedRowsByType() throws Exception {
        String select = "SELECT l.id, name, v FROM l ";
        // Unqualified name and v resolve because each exists in only one of the joined tables.
        assertEquals(Arrays.asList("[2, b, x]", "[3, c, y]"), sorted(select + "JOIN r ON l.id = r.lid"));
        assertEquals(Arrays.asList("[2, b, x]", "[3, c, y]"), sorted(select + "INNER JOIN r ON l.id = lid"));
        assertEquals(Arrays.asList("[1, a, null]", "[2, b, x]", "[3, c, y]"),
                sorted(select + "LEFT OUTER JOIN r ON l.id = r.lid"));
        assertEquals(Arrays.asList("[2, b, x]", "[3, c, y]", "[null, null, z]"),
                sorted(select + "RIGHT JOIN r ON l.id = r.lid"));
        assertEquals(Arrays.asList("[1, a, null]", "[2, b, x]", "[3, c, y]", "[null, null, z]"),
                sorted(select + "FULL JOIN r ON l.id = r.lid"));
        // AS is optional for table aliases. Only r row 10 (lid 2, v x) meets t row (x, 2) on both
        // conditions; row 11 has lid 3, but t's y row has w 9.
        assertEquals(Arrays.asList("[b, 2]"),
                sorted("SELECT x.name, z.w FROM l x JOIN r AS y ON x.id = y.lid JOIN t z ON y.v = z.v AND y.lid = z.w"));
        assertEquals(Arrays.asList("[c, y]"), sorted("SELECT name, v FROM l JOIN r ON l.id = r.lid WHERE r.id > ?id", "id", 10));
    }

    @Test
    public void badJoinColumnsFail() {
        assertThrows(Exception.class, () -> sorted("SELECT name FROM l JOIN r ON l.id = r.nope"));
        // id exists in both l and r, so the unqualified name cannot be resolved.
        assertThrows(Exception.class, () -> sorted("SELECT name FROM l JOIN r ON id = id"));
    }

    @Test
    public void subqueriesAndColumnAliases() throws Exception {
        // The inner query keeps ids 2 and 3, and the outer id < 3 leaves only 2, giving b. The
        // alias n is read back as s.n.
        assertEquals(Arrays.asList("[b]"),
                sorted("SELECT s.n FROM (SELECT name AS n, id FROM l WHERE id > ?a) AS s WHERE s.id < ?b", "a", 1, "b", 3));
        // The scalar subquery counts r's three rows and repeats 3 on each outer row.
        assertEquals(Arrays.asList("[2, 3]", "[3, 3]"),
                sorted("SELECT k, (SELECT COUNT(*) AS c FROM r) AS n FROM (SELECT id AS k FROM l) s WHERE k >= ?a", "a", 2));
        // The column list after the alias renames l's columns in order, so p is id and q is name.
        assertEquals(Arrays.asList("[b, 2]"), sorted("SELECT q, p FROM l AS x (p, q) WHERE p = ?p", "p", 2));
    }

    @Test
    public void unionAllWithOrderBy() throws Exception {
        // UNION ALL keeps duplicates (l gives 1, 2, 3 and r gives 2, 3, 4), and ORDER BY applies
        // to the combined rows.
        assertEquals(Arrays.asList("[4]", "[3]", "[3]", "[2]", "[2]", "[1]"),
                rows(catalog.executeQuery("SELECT id FROM l UNION ALL SELECT lid FROM r ORDER BY 1 DESC")));
    }

    @Test
    public void usedTableNamesIncludeSubqueries() throws Exception {
        SQL sql = Catalog.prepareQuery("SELECT s.name, (SELECT COUNT(*) AS c FROM t) AS n FROM (SELECT name FROM l) s"
                + " JOIN r ON s.name = r.v");
        // Names are collected from the FROM list, the derived table and the scalar subquery alike,
        // in upper case.
        assertEquals(new HashSet<String>(Arrays.asList("L", "R", "T")), sql.getUsedTableNames());
    }

    @Test
    public void hashIndexLookupSeesLaterRows() throws Exception {
        Columns keys = new Columns();
        keys.add(new Column("lid", Integer.class, 0, 0));
        HashIndex idx = new HashIndex(catalog.getTable("r"), keys);
        catalog.registerHashIndex(idx, "rk");
        assertSame(idx, catalog.getHashIndex("RK"));
        // Keys are given as a list in the order of the index columns.
        assertEquals(Arrays.asList("[11, 3, y]"), rows(idx.lookup(Arrays.asList(new Object[] {3}))));
        catalog.insertRecord("r", new Object[] {13, 3, "w"});
        // The row inserted after the index was built is found, so the index follows inserts into
        // its table.
        assertEquals(Arrays.asList("[11, 3, y]", "[13, 3, w]"), rows(idx.lookup(Arrays.asList(new Object[] {3}))));
        // A key with no rows gives an empty table, not null.
        assertEquals(0, idx.lookup(Arrays.asList(new Object[] {9})).getRowCount());
        // The index name is used in FROM like a table, with the key values as its arguments.
        assertEquals(Arrays.asList("[13, 3, w]"), sorted("SELECT * FROM rk(?k) WHERE v = ?v", "k", 3, "v", "w"));
        assertThrows(Exception.class, () -> sorted("SELECT * FROM nope(?k)", "k", 3));
        // An index name can be registered only once.
        assertThrows(Exception.class, () -> catalog.registerHashIndex(idx, "rk"));
    }
}
