/*
 * Runs SQL statements against a Catalog, checks the counts executeUpdate returns, then reads the
 * table back with executeQuery and Fixture.rows. setUp creates an eight-column item table before
 * each test. fill adds three rows through a parameterised INSERT whose ?name markers are bound
 * from the Hashtable built by Fixture.params. The listener test attaches a Recorder and a
 * TableChanges to see each change.
 */
package com.syroZo;

import static com.syroZo.Fixture.params;
import static com.syroZo.Fixture.rows;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import velvinex.jdbc.common.UpdatedTables;

/** CREATE / INSERT / UPDATE / DELETE / DROP, prepared DML, execute, listeners. */
public class DmlTest {
    private Catalog catalog;

    @Before
    public void setUp() throws Exception {
        catalog = new Catalog();
        // Column order matters: an INSERT with no column list must give all eight values in this
        // order.
        catalog.executeUpdate("CREATE TABLE item (id INTEGER, name VARCHAR(10), price NUMERIC(8,2), at TIMESTAMP,"
                + " ok BOOLEAN, n BIGINT, f FLOAT, d DOUBLE)");
    }

    private int update(String dml, Object... nameValues) throws Exception {
        return catalog.executeUpdate(dml, params(nameValues));
    }

    /**
     * Gives rows (1, i1, 1.50), (2, i2, 2.50) and (3, i3, 3.50); the other five columns stay NULL.
     */
    private void fill() throws Exception {
        for (int i = 1; i <= 3; i++) {
            update("INSERT INTO item (id, name, price) VALUES (?id, ?name, ?price)", "id", i, "name", "i" + i,
                    "price", new BigDecimal(i + ".50"));
        }
    }

    @Test
    public void createInsertAndSelectBack() throws Exception {
        Date at = new Date(86400000L);
        // Values take the column types: n given Integer 5 reads back as Long 5, f given Double 1.5
        // as Float 1.5, and d given Integer 2 as Double 2.0.
        assertEquals(1, update("INSERT INTO item VALUES (?id, ?name, ?price, ?at, ?ok, ?n, ?f, ?d)", "id", 1,
                "name", "pen", "price", new BigDecimal("1.50"), "at", at, "ok", Boolean.TRUE, "n", 5, "f", 1.5, "d", 2));
        // A column list may be in any order. The text 2 becomes Integer 2, and unlisted columns
        // are NULL.
        assertEquals(1, update("INSERT INTO item (name, id) VALUES (?name, ?id)", "name", "cup", "id", "2"));
        SQLTable t = catalog.executeQuery("SELECT * FROM item ORDER BY id");
        assertArrayEquals(new Object[] {1, "pen", new BigDecimal("1.50"), at, Boolean.TRUE, 5L, 1.5f, 2.0},
                t.getRecord(0).getRecordObjects());
        assertArrayEquals(new Object[] {2, "cup", null, null, null, null, null, null}, t.getRecord(1).getRecordObjects());
    }

    @Test
    public void updateAndDeleteReturnTheirCounts() throws Exception {
        fill();
        // Only ids 2 and 3 qualify: 2.50 * 2 + 0.25 = 5.25 and 3.50 * 2 + 0.25 = 7.25, while row 1
        // keeps 1.50.
        assertEquals(2, update("UPDATE item SET price = price * ?k + ?c, name = ?n WHERE id >= ?id",
                "k", 2, "c", new BigDecimal("0.25"), "n", "new", "id", 2));
        assertEquals(Arrays.asList("[1, i1, 1.50]", "[2, new, 5.25]", "[3, new, 7.25]"),
                rows(catalog.executeQuery("SELECT id, name, price FROM item ORDER BY id")));
        assertEquals(0, update("UPDATE item SET name = ?n WHERE id > ?id", "n", "x", "id", 3));
        assertEquals(2, update("DELETE FROM item WHERE name = ?n", "n", "new"));
        assertEquals(Arrays.asList("[1]"), rows(catalog.executeQuery("SELECT id FROM item")));
        assertEquals(1, update("DELETE FROM item"));
        assertEquals(0, catalog.getTable("item").getRowCount());
    }

    @Test
    public void preparedUpdateRunsThroughExecuteUpdate() throws Exception {
        // Parameters are bound when the statement is prepared, without a catalog. The same DML can
        // therefore run again, and it inserts a second identical row.
        DML dml = Catalog.prepareUpdate("INSERT INTO item (id, name) VALUES (?id, ?name)", params("id", 7, "name", "p"));
        assertEquals(1, catalog.executeUpdate(dml));
        assertEquals(1, catalog.executeUpdate(dml));
        assertEquals(Arrays.asList("[7, p]", "[7, p]"), rows(catalog.executeQuery("SELECT id, name FROM item")));
        assertThrows(Exception.class, () -> Catalog.prepareUpdate("SELECT id FROM item"));
    }

    @Test
    public void listenersSeeUpdatesAndDeletes() throws Exception {
        fill();
        Fixture.Recorder recorder = new Fixture.Recorder();
        UpdatedTables.TableChanges changes = new UpdatedTables().new TableChanges(catalog.getTable("item"));
        catalog.addSQLTableListener("item", recorder);
        catalog.addSQLTableListener("item", changes);
        // The number passed to the listener matches the row's place in the table: id 2 is the
        // second row (1) and id 1 the first (0). Update calls get the whole old and new rows;
        // delete calls get the removed row.
        update("UPDATE item SET id = id + ?k WHERE id = ?id", "k", 10, "id", 2);
        update("DELETE FROM item WHERE id = ?id", "id", 1);
        assertEquals(Arrays.asList(
                "update 1 [2, i2, 2.50, null, null, null, null, null] -> [12, i2, 2.50, null, null, null, null, null]",
                "delete 0 [1, i1, 1.50, null, null, null, null, null]"), recorder.calls);
        // One update and one delete make two changed records.
        assertEquals(2, changes.getRecordsChangedSize());
    }

    @Test
    public void dropTableDropsItsHashIndex() throws Exception {
        Columns keys = new Columns();
        keys.add(new Column("id", Integer.class, 0, 0));
        // The index keys on id, and dropping the table below also removes this registration.
        catalog.registerHashIndex(new HashIndex(catalog.getTable("item"), keys), "item_id");
        update("DROP TABLE item");
        assertNull(catalog.getTable("item"));
        assertNull(catalog.getHashIndex("item_id"));
        assertTrue(catalog.getTables().isEmpty());
        assertThrows(Exception.class, () -> catalog.executeQuery("SELECT * FROM item"));
    }

    @Test
    public void badStatementsFail() throws Exception {
        fill();
        // Each statement fails in a different way: a duplicate table, fewer values than listed
        // columns, a VALUES list shorter than the table, an unknown column, an unbound parameter
        // and an unknown table.
        assertThrows(Exception.class, () -> update("CREATE TABLE item (id INTEGER)"));
        assertThrows(Exception.class, () -> update("INSERT INTO item (id, name) VALUES (?id)", "id", 4));
        assertThrows(Exception.class, () -> update("INSERT INTO item VALUES (?id, ?name)", "id", 4, "name", "x"));
        assertThrows(Exception.class, () -> update("UPDATE item SET nope = ?v", "v", 1));
        assertThrows(Exception.class, () -> update("DELETE FROM item WHERE id = ?missing", "id", 1));
        assertThrows(Exception.class, () -> update("INSERT INTO nope (id) VALUES (?id)", "id", 1));
        // All three rows remain, so none of the failed statements changed the table.
        assertEquals(3, catalog.getTable("item").getRowCount());
    }

    @Test
    public void executeRunsOneStatement() throws Exception {
        fill();
        // execute accepts a trailing semicolon, and ORDER BY 1 sorts on the first selected column.
        assertEquals(Arrays.asList("[i3]", "[i2]", "[i1]"), rows(catalog.execute("SELECT name FROM item ORDER BY 1 DESC;")));
        // For a statement that is not a query, execute returns null instead of a table.
        assertNull(catalog.execute("DELETE FROM item"));
        assertEquals(0, catalog.execute("SELECT id FROM item").getRowCount());
    }
}
