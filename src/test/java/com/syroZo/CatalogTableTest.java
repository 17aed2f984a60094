/*
 * Exercises a Catalog through its Java API rather than through SQL. Each test builds the events
 * table with Fixture.table and adds rows with insertRecord or insertRecordWithoutChecks. Listeners
 * are attached by table name, and rows are read back by index through getRecord and getValueAt to
 * check what was stored.
 */
package com.syroZo;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import velvinex.jdbc.common.UpdatedTables;

/** Tables by API and listeners on inserts. */
public class CatalogTableTest {
    /**
     * JUnit 4 makes a new instance for each test method, so every test starts from an empty
     * catalog.
     */
    private final Catalog catalog = new Catalog();

    /**
     * Three columns (id Integer, name String, at Date) and no rows. The table returned is the one
     * the catalog holds, so later inserts show up in it.
     */
    private SQLTable events() throws Exception {
        return Fixture.table(catalog, "events", new Object[] {"id", Integer.class, "name", String.class, "at", Date.class});
    }

    /**
     * Calendar months start at 0, hence m - 1. clear() zeroes the milliseconds, so the result
     * equals a date parsed from text with whole seconds.
     */
    private static Date date(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        return c.getTime();
    }

    @Test
    public void insertRecordConvertsToColumnTypes() throws Exception {
        SQLTable t = events();
        // Table names match regardless of case: the table registered as events is found as EVENTS.
        assertSame(t, catalog.getTable("EVENTS"));
        // Values are converted to the column types: the text 42 becomes Integer 42, and a date
        // with no time gives midnight.
        catalog.insertRecord("events", new Object[] {"42", "start", "2024-01-02"});
        catalog.insertRecord("events", new Object[] {7, null, "2024-01-02 10:11:12"});

        assertEquals(2, t.getRowCount());
        assertEquals(Integer.valueOf(42), t.getRecord(0).getValueAt(0).getObject());
        assertEquals("start", t.getRecord(0).getValueAt(1).getObject());
        assertEquals(date(2024, 1, 2, 0, 0, 0), t.getRecord(0).getValueAt(2).getObject());
        assertTrue(t.getRecord(1).getValueAt(1).isNull());
        assertEquals(date(2024, 1, 2, 10, 11, 12), t.getRecord(1).getValueAt(2).getObject());
    }

    @Test
    public void insertRecordRejectsBadInput() throws Exception {
        events();
        // Three different failures: too few values, text that is not an integer, and an unknown
        // table. The row count check below shows that none of them left a row behind.
        assertThrows(Exception.class, () -> catalog.insertRecord("events", new Object[] {1, "x"}));
        assertThrows(Exception.class, () -> catalog.insertRecord("events", new Object[] {"many", "x", "2024-01-02"}));
        assertThrows(Exception.class, () -> catalog.insertRecord("nope", new Object[] {1, "x", "2024-01-02"}));
        assertEquals(0, catalog.getTable("events").getRowCount());
    }

    @Test
    public void insertRecordWithoutChecksKeepsObjects() throws Exception {
        SQLTable t = events();
        catalog.insertRecordWithoutChecks("events", new Object[] {"42", "x", "2024-01-02"});
        // No conversion happens on this path: the text 42 stays a String, and the date stays text.
        assertArrayEquals(new Object[] {"42", "x", "2024-01-02"}, t.getRecord(0).getRecordObjects());
    }

    @Test
    public void listenersSeeInsertsUntilRemoved() throws Exception {
        SQLTable t = events();
        Fixture.Recorder recorder = new Fixture.Recorder();
        // TableChanges is an inner class, so it needs an enclosing UpdatedTables instance.
        UpdatedTables.TableChanges changes = new UpdatedTables().new TableChanges(t);
        catalog.addSQLTableListener("events", recorder);
        catalog.addSQLTableListener("events", changes);
        catalog.insertRecord("events", new Object[] {1, "a", null});
        catalog.insertRecord("events", new Object[] {2, "b", null});
        assertEquals(java.util.Arrays.asList("insert [1, a, null]", "insert [2, b, null]"), recorder.calls);
        assertEquals(2, changes.getRecordsChangedSize());

        // After removal, the third insert reaches neither listener, so both counts stay at 2.
        catalog.removeSQLTableListener("events", recorder);
        catalog.removeSQLTableListener("events", changes);
        catalog.insertRecord("events", new Object[] {3, "c", null});
        assertEquals(2, recorder.calls.size());
        assertEquals(2, changes.getRecordsChangedSize());
        assertThrows(Exception.class, () -> catalog.addSQLTableListener("nope", recorder));
    }

    @Test
    public void dropTableAndClearEmptyTheCatalog() throws Exception {
        events();
        Fixture.table(catalog, "other", new Object[] {"id", Integer.class}, new Object[] {1});
        catalog.dropTable("EVENTS");
        assertNull(catalog.getTable("events"));
        // getTables returns names in upper case, whatever case they were registered in.
        assertEquals(java.util.Arrays.asList("OTHER"), catalog.getTables());
        catalog.clear();
        assertTrue(catalog.getTables().isEmpty());
        assertNull(catalog.getTable("other"));
    }
}
