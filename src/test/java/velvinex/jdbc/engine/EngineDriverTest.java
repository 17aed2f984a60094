/*
 * Drives the engine through standard JDBC. DriverManager hands out connections for jdbc:engine,
 * and each test gets a new one, with an emp table created in setUp and the connection closed in
 * tearDown. Data goes in through Statement and PreparedStatement, including a batch, and comes
 * back through ResultSet and its metadata. Engine errors are expected to reach the caller as
 * SQLException.
 */
package velvinex.jdbc.engine;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Through JDBC: connect, Statement, ResultSet and its metadata, PreparedStatement, batch, functions. */
public class EngineDriverTest {
    /**
     * Timestamp.valueOf reads the JDBC escape form in the default time zone.
     */
    private static final Timestamp HIRED = Timestamp.valueOf("2020-01-02 03:04:05");

    private Connection con;
    private Statement st;

    @Before
    public void setUp() throws Exception {
        // The driver class is loaded before DriverManager is asked for a jdbc:engine connection.
        Class.forName("velvinex.jdbc.engine.EngineDriver");
        con = DriverManager.getConnection("jdbc:engine");
        st = con.createStatement();
        // DDL reports an update count of 0.
        assertEquals(0, st.executeUpdate("CREATE TABLE emp (id INTEGER, name VARCHAR(10), pay DOUBLE, hired TIMESTAMP)"));
    }

    @After
    public void tearDown() throws Exception {
        con.close();
    }

    /** Two rows through a prepared insert: (1, ann, 10.5, HIRED) and (2, bob, NULL, NULL). */
    private void fill() throws SQLException {
        // JDBC parameters are positional and start at 1. The statement is reused with new bindings
        // for the second row.
        PreparedStatement ps = con.prepareStatement("INSERT INTO emp VALUES (?, ?, ?, ?)");
        ps.setInt(1, 1);
        ps.setString(2, "ann");
        ps.setDouble(3, 10.5);
        ps.setTimestamp(4, HIRED);
        assertEquals(1, ps.executeUpdate());
        ps.setInt(1, 2);
        ps.setString(2, "bob");
        ps.setNull(3, Types.DOUBLE);
        ps.setNull(4, Types.TIMESTAMP);
        assertEquals(1, ps.executeUpdate());
    }

    @Test
    public void connectionsComeFromTheDriverEachWithItsOwnCatalog() throws Exception {
        assertTrue(con instanceof EngineConnection);
        assertTrue(DriverManager.getDriver("jdbc:engine").acceptsURL("jdbc:engine"));
        Connection other = DriverManager.getConnection("jdbc:engine");
        assertNotSame(con, other);
        // The second connection has its own catalog without emp, so the query fails.
        assertThrows(SQLException.class, () -> other.createStatement().executeQuery("SELECT id FROM emp"));
    }

    @Test
    public void statementRunsDmlAndReadsRowsByIndexAndLabel() throws Exception {
        fill();
        // Both rows count: ann's pay becomes 10.5 + 1 = 11.5, and bob's NULL plus 2 stays NULL.
        assertEquals(2, st.executeUpdate("UPDATE emp SET pay = pay + id"));
        ResultSet rs = st.executeQuery("SELECT id, name, pay, hired FROM emp ORDER BY id");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals("ann", rs.getString("name"));
        assertEquals(11.5, rs.getDouble(3), 0);
        // Column labels match regardless of case.
        assertEquals(HIRED, rs.getTimestamp("HIRED"));
        assertEquals(Integer.valueOf(1), rs.getObject("id"));
        assertFalse(rs.wasNull());
        assertTrue(rs.next());
        // getString on an integer column gives the text 2.
        assertEquals("2", rs.getString(1));
        // As JDBC specifies, a NULL read as a double gives 0, and wasNull then reports it.
        assertEquals(0, rs.getDouble("pay"), 0);
        assertTrue(rs.wasNull());
        assertNull(rs.getTimestamp(4));
        assertNull(rs.getObject(4));
        assertFalse(rs.next());
        assertEquals(2, st.executeUpdate("DELETE FROM emp"));
        assertFalse(st.executeQuery("SELECT id FROM emp").next());
    }

    @Test
    public void metaDataDescribesTheResultColumns() throws Exception {
        // Metadata comes from the result's columns, so an empty table is enough.
        ResultSetMetaData md = st.executeQuery("SELECT * FROM emp").getMetaData();
        assertEquals(4, md.getColumnCount());
        String[] names = {"ID", "NAME", "PAY", "HIRED"};
        int[] types = {Types.INTEGER, Types.VARCHAR, Types.DOUBLE, Types.TIMESTAMP};
        String[] typeNames = {"INTEGER", "VARCHAR", "DOUBLE", "TIMESTAMP"};
        // A TIMESTAMP column reports java.util.Date as its class, not java.sql.Timestamp.
        String[] classes = {"java.lang.Integer", "java.lang.String", "java.lang.Double", "java.util.Date"};
        int[] sizes = {7, 25, 7, 10};
        for (int i = 1; i <= 4; i++) {
            assertEquals(names[i - 1], md.getColumnName(i));
            assertEquals(types[i - 1], md.getColumnType(i));
            assertEquals(typeNames[i - 1], md.getColumnTypeName(i));
            assertEquals(classes[i - 1], md.getColumnClassName(i));
            assertEquals(sizes[i - 1], md.getColumnDisplaySize(i));
        }
    }

    @Test
    public void preparedQueryBindsParametersAndNeedsEveryOne() throws Exception {
        fill();
        // ann matches on hired and bob on id 2; ORDER BY name fixes their order.
        PreparedStatement ps = con.prepareStatement("SELECT name FROM emp WHERE hired = ? OR id = ? ORDER BY name");
        ps.setTimestamp(1, HIRED);
        ps.setInt(2, 2);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("ann", rs.getString(1));
        assertTrue(rs.next());
        assertEquals("bob", rs.getString(1));
        assertFalse(rs.next());
        PreparedStatement unset = con.prepareStatement("SELECT name FROM emp WHERE id = ? AND name = ?");
        unset.setInt(1, 1);
        // The second parameter is never set, so running the query fails.
        assertThrows(SQLException.class, unset::executeQuery);
    }

    @Test
    public void batchOfPreparedInsertsGivesOneCountEach() throws Exception {
        PreparedStatement ps = con.prepareStatement("INSERT INTO emp (id, name) VALUES (?, ?)");
        for (int i = 1; i <= 3; i++) {
            ps.setInt(1, i);
            ps.setString(2, "e" + i);
            // Each addBatch keeps the current bindings, so the batch holds three distinct rows.
            ps.addBatch();
        }
        assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
        ResultSet rs = st.executeQuery("SELECT COUNT(*) AS n, SUM(id) AS s FROM emp");
        assertTrue(rs.next());
        assertEquals(3, rs.getInt("n"));
        // The ids 1 + 2 + 3 sum to 6.
        assertEquals(6, rs.getInt("s"));
    }

    @Test
    public void executeTellsAQueryFromAnUpdate() throws Exception {
        fill();
        // execute returns true for a query, whose rows then come from getResultSet.
        assertTrue(st.execute("SELECT name FROM emp"));
        assertTrue(st.getResultSet().next());
        // For an update, execute returns false and the row count comes from getUpdateCount.
        assertFalse(st.execute("UPDATE emp SET pay = id"));
        assertEquals(2, st.getUpdateCount());
        PreparedStatement query = con.prepareStatement("SELECT name FROM emp WHERE id = ?");
        query.setInt(1, 2);
        assertTrue(query.execute());
        ResultSet rs = query.getResultSet();
        assertTrue(rs.next());
        assertEquals("bob", rs.getString(1));
        PreparedStatement update = con.prepareStatement("DELETE FROM emp WHERE id = ?");
        update.setInt(1, 1);
        assertFalse(update.execute());
        assertEquals(1, update.getUpdateCount());
    }

    @Test
    public void registeredFunctionIsUsableInSql() throws Exception {
        fill();
        // The function is registered through the driver; summing ids 1 and 2 gives 3.
        EngineDriver.registerFunction("JTOTAL", "com.syroZo.AggregateExpr");
        ResultSet rs = st.executeQuery("SELECT JTOTAL(id) AS t FROM emp");
        assertTrue(rs.next());
        assertEquals(3, rs.getInt("T"));
        // A class name that cannot be found makes registration fail.
        assertThrows(Exception.class, () -> EngineDriver.registerFunction("JNOCLASS", "no.such.Function"));
    }

    @Test
    public void engineErrorsArriveAsSQLException() throws Exception {
        assertThrows(SQLException.class, () -> st.executeQuery("SELECT id FROM nope"));
        assertThrows(SQLException.class, () -> st.executeUpdate("CREATE TABLE emp (id INTEGER)"));
        ResultSet rs = st.executeQuery("SELECT id FROM emp");
        // Unknown labels fail both in findColumn and in the getters that take a label.
        assertThrows(SQLException.class, () -> rs.findColumn("nope"));
        assertThrows(SQLException.class, () -> rs.getInt("nope"));
    }
}
