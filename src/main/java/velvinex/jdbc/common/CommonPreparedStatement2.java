/*
 * Implements PreparedStatement over a wrapped Statement by rewriting each unquoted '?' into a
 * named placeholder at construction and keeping the parameter values in a table keyed by the same
 * names. The setters store values under prefix plus index, beforeExecute checks that every
 * placeholder found has a value, and execute hands the rewritten SQL and the table to the wrapped
 * statement, which must be a CommonStatement. Result, update count, batch, connection and close
 * calls go straight to the wrapped statement, and every other method throws
 * SQLFeatureNotSupportedException.
 */
package velvinex.jdbc.common;

import com.syroZo.NullValue;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;

// A prepared statement over a statement: the n-th '?' becomes the named parameter prefix + n.
public abstract class CommonPreparedStatement2 implements PreparedStatement
{
    /**
     * The statement that runs the SQL and holds the results; subclasses can reach it, and execute
     * casts it to CommonStatement.
     */
    protected Statement statement;
    /**
     * Text put before each placeholder number, both in the rewritten SQL and in the parameter
     * keys, so the two always match.
     */
    private String prefix;
    /**
     * Built once by the constructor and never changed after.
     */
    private String queryString;
    /**
     * Number of unquoted '?' the constructor saw; placeholder names run from 1 to this count.
     */
    private int placeholderCount = 0;
    /**
     * Maps prefix plus index to a value; a later set for the same index replaces the earlier one.
     */
    private Hashtable params = new Hashtable();

    public CommonPreparedStatement2(Statement statement, String prefix, String sql)
    {
        this.statement = statement;
        this.prefix = prefix;
        // Copies the SQL one character at a time, tracking whether the scan is inside a
        // single-quoted literal so that a '?' there is left alone.
        StringBuffer sb = new StringBuffer();
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++)
        {
            char c = sql.charAt(i);
            // The character is appended first, so a '?' stays in the text and its name follows it:
            // with prefix "p", "a=? AND b='?'" becomes "a=?p1 AND b='?'" and the count ends at 1.
            sb.append(c);
            if (c == '\'')
            {
                // an escaped quote ('') toggles twice
                quoted = !quoted;
            } else if (c == '?' && !quoted)
            {
                // Pre-increment makes the numbering start at 1, matching JDBC parameter indexes.
                sb.append(prefix).append(++placeholderCount);
            }
        }
        queryString = sb.toString();
    }

    // The SQL with every placeholder named.
    protected String buildQueryString()
    {
        // Returns the text built in the constructor; parameter values are not put into it, they
        // travel separately in the table.
        return queryString;
    }

    // The parameter values by name.
    protected Hashtable getParams()
    {
        // Returns the live table, not a copy, so whoever receives it sees later changes.
        return params;
    }

    // Fails when a placeholder has no value.
    protected void beforeExecute() throws SQLException
    {
        // Checks names 1 to placeholderCount in order and reports the first gap; with no
        // placeholders the loop does not run and execution goes ahead. Values stored under indexes
        // outside that range are not checked and stay in the table.
        for (int n = 1; n <= placeholderCount; n++)
        {
            if (!params.containsKey(prefix + n))
            {
                throw new SQLException("No value for parameter " + n);
            }
        }
    }

    // A Hashtable holds no null: SQL NULL is stored as the NullValue.
    private void set(int parameterIndex, Object x) throws SQLException
    {
        // Any index is accepted, including 0 or one above the placeholder count, since the key is
        // only built from the number; there is no range check here.
        params.put(prefix + parameterIndex, x == null ? NullValue.getNullValue() : x);
    }

    /**
     * The sqlType is not kept; every null is stored as the same NullValue.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException
    {
        set(parameterIndex, null);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        set(parameterIndex, Boolean.valueOf(x));
    }

    /**
     * The short is widened to an Integer, so it reaches the engine the same way a value from
     * setInt does.
     */
    public void setShort(int parameterIndex, short x) throws SQLException
    {
        set(parameterIndex, Integer.valueOf(x));
    }

    public void setInt(int parameterIndex, int x) throws SQLException
    {
        set(parameterIndex, Integer.valueOf(x));
    }

    public void setLong(int parameterIndex, long x) throws SQLException
    {
        set(parameterIndex, Long.valueOf(x));
    }

    public void setFloat(int parameterIndex, float x) throws SQLException
    {
        set(parameterIndex, Float.valueOf(x));
    }

    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        set(parameterIndex, Double.valueOf(x));
    }

    /**
     * A null BigDecimal, like a null String, Date, Timestamp or Object below, ends up as NullValue
     * through set.
     */
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
    {
        set(parameterIndex, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException
    {
        set(parameterIndex, x);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException
    {
        set(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
    {
        set(parameterIndex, x);
    }

    /**
     * The object is stored as given, with no conversion by its type.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException
    {
        set(parameterIndex, x);
    }

    public void clearParameters() throws SQLException
    {
        // Empties the values but keeps placeholderCount, so the next execute fails in
        // beforeExecute until every index is set again.
        params.clear();
    }

    public boolean execute() throws SQLException
    {
        // The check runs before anything reaches the wrapped statement, so a missing value fails
        // with no SQL run.
        beforeExecute();
        // The cast throws ClassCastException if the wrapped statement is not a CommonStatement;
        // the boolean that statement returns is passed on unchanged.
        return ((CommonStatement) statement).execute(buildQueryString(), getParams());
    }

    public int[] executeBatch() throws SQLException
    {
        // Runs whatever batch the wrapped statement holds; this class adds nothing to it, since
        // addBatch(String) below throws.
        return statement.executeBatch();
    }

    public void clearBatch() throws SQLException
    {
        statement.clearBatch();
    }

    public ResultSet getResultSet() throws SQLException
    {
        // Reads the result kept by the wrapped statement after its last execution.
        return statement.getResultSet();
    }

    public int getUpdateCount() throws SQLException
    {
        return statement.getUpdateCount();
    }

    public Connection getConnection() throws SQLException
    {
        return statement.getConnection();
    }

    public void close() throws SQLException
    {
        // Closing this object closes the wrapped statement; the parameter table is left as it is.
        statement.close();
    }

    public boolean isClosed() throws SQLException
    {
        return statement.isClosed();
    }

    // Not supported.
    public void addBatch(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void cancel() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void clearWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void closeOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The string forms of execute and executeUpdate throw, so only the SQL given at construction
     * can be run through this object.
     */
    public boolean execute(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public ResultSet executeQuery(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getFetchDirection() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getFetchSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getMaxFieldSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getMaxRows() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public ResultSetMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean getMoreResults() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean getMoreResults(int current) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getQueryTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getResultSetConcurrency() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getResultSetHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getResultSetType() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLWarning getWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isCloseOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isPoolable() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Throws instead of answering false, so callers probing for wrappers get an exception.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setArray(int parameterIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBlob(int parameterIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Only the setters above store values; setByte, setBytes and the stream, lob and array setters
     * throw.
     */
    public void setByte(int parameterIndex, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBytes(int parameterIndex, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setClob(int parameterIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setClob(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCursorName(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The Calendar forms throw even where the plain setDate and setTimestamp work.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setEscapeProcessing(boolean enable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setFetchDirection(int direction) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setFetchSize(int rows) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setMaxFieldSize(int max) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setMaxRows(int max) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNClob(int parameterIndex, NClob value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNClob(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * setNString throws while setString stores its value.
     */
    public void setNString(int parameterIndex, String value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Typed setObject throws; only the two-argument form stores a value.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setPoolable(boolean poolable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setQueryTimeout(int seconds) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setRef(int parameterIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setRowId(int parameterIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Both setTime forms throw, so a Time value can only go in through the two-argument setObject.
     */
    public void setTime(int parameterIndex, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setURL(int parameterIndex, URL x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * unwrap throws like isWrapperFor.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
