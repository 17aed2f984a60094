/*
 * Exposes the rows of an SQLTable to JDBC callers as a ResultSet that only moves forward through
 * next and only reads. The cursor index and the current Record move together: next loads the row
 * at the cursor, and every typed getter goes through one private getValue that copies the current
 * row's value, records whether it was SQL NULL and converts the copy with Value's own conversion
 * methods. Getters that take a column label first turn it into a 1-based index through findColumn.
 * All other ResultSet operations throw SQLFeatureNotSupportedException.
 */
package com.syroZo;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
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
import java.util.Map;

/*!
 * \file SQLResultSet.java
 * \brief A forward-only, read-only java.sql.ResultSet over an SQLTable.
 */
public class SQLResultSet implements ResultSet {
    /**
     * Kept negative so that it differs from each code the typed getters in this class pass;
     * getValue then leaves the copy exactly as the Value holds it.
     */
    private static final int AS_OBJECT = -1; ///< Getter conversion: none; the others are Value's type codes, 11 boolean

    /**
     * Its row count is read again on each call to next, so rows added to or removed from the table
     * while reading change where the cursor stops.
     */
    private SQLTable table;
    /**
     * Only handed back by getStatement; this class never calls it.
     */
    private Statement statement;
    /**
     * Moves by at most one step per next and never past the row count, so it stays between -1 and
     * getRowCount().
     */
    private int row = -1; ///< The cursor: before the first row at start
    /**
     * Null before the first next, after next returns false and after close; a getter called then
     * cannot read a row and fails with an SQLException.
     */
    private Record record = null; ///< The current row
    /**
     * Describes only the most recent getter that reached the current row; a getter that fails
     * before reading the value leaves the earlier answer in place.
     */
    private boolean wasNull = false;
    /**
     * Only close sets it and only isClosed reads it; next and the getters do not look at it.
     */
    private boolean closed = false;

    /**
     * Keeps both references as given; the cursor starts before the first row, so next must be
     * called before any getter.
     */
    public SQLResultSet(SQLTable table, Statement statement) {
        this.table = table;
        this.statement = statement;
    }

    public boolean next() throws SQLException {
        // Drops the old row first, so that once the end is reached no stale row stays readable.
        record = null;
        // Stops the cursor at the row count: with 2 rows, the calls give row 0 (true), 1 (true)
        // and 2 (false), and later calls keep row at 2 and keep returning false instead of
        // counting on.
        if (row < table.getRowCount()) {
            row++;
        }
        // Covers both the step past the last row and an empty table, where the first call moves -1
        // to 0 and 0 >= 0 returns false.
        if (row >= table.getRowCount()) {
            return false;
        }
        // A failing getRecord reaches the caller as an SQLException with the original as its
        // cause; row has already advanced and record stays null.
        try {
            record = table.getRecord(row);
        } catch (Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
        return true;
    }

    /**
     * Only marks this object and forgets the current row; the table and the statement are left
     * untouched.
     */
    public void close() throws SQLException {
        closed = true;
        record = null;
    }

    public boolean isClosed() throws SQLException {
        return closed;
    }

    /**
     * Callers must read it right after the getter in question, since the next getter overwrites
     * it.
     */
    public boolean wasNull() throws SQLException {
        return wasNull;
    }

    /**
     * Compares the label with each column name ignoring case and returns the first match as a
     * 1-based index: with columns ID and Name, "name" gives 2, and a later column with the same
     * name is never found.
     */
    public int findColumn(String columnLabel) throws SQLException {
        Columns columns = table.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getName().equalsIgnoreCase(columnLabel)) {
                return i + 1;
            }
        }
        // Thrown before any value is read, so the label getters leave wasNull and the cursor
        // unchanged for an unknown label.
        throw new SQLException("Unknown column: " + columnLabel);
    }

    /**
     * Builds a new metadata object on each call, over the same table this result set reads.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return new SQLTableMetaData(table);
    }

    public Statement getStatement() throws SQLException {
        return statement;
    }

    /*!
     * \brief Returns a copy of the current row's value in the column, converted; null for SQL NULL
     */
    private Value getValue(int columnIndex, int conversion) throws SQLException {
        // The index is 1-based as in JDBC, so index 1 reads position 0 of the record; an index out
        // of range, or a missing current row, throws inside this try and is reported as an
        // SQLException.
        try {
            // Record hands out a clone, so the in-place conversion below changes only this copy
            // and never the value stored in the table.
            Value value = record.getValueAt(columnIndex - 1);
            // Set before any conversion, so a NULL column sets it although null is returned, and a
            // conversion that fails afterwards still leaves it describing this column.
            wasNull = value.isNull();
            if (wasNull) {
                return null;
            }
            // Code 11 is handled apart from the rest because boolean conversion has its own method
            // on Value instead of going through convertType.
            if (conversion == 11) {
                value.convertToBooleanValue();
            } else if (conversion != AS_OBJECT) {
                // Whatever convertType throws is wrapped by the catch below.
                value.convertType(conversion);
            }
            return value;
        } catch (Exception e) {
            // The message and the cause both come from the caught exception, so callers can still
            // reach the original error.
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * Returns null for SQL NULL and otherwise the string of the copy after the conversion with
     * code 0.
     */
    public String getString(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, 0);
        return value == null ? null : value.getString();
    }

    /**
     * SQL NULL reads as false, so only wasNull tells it apart from a stored FALSE.
     */
    public boolean getBoolean(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, 11);
        return value == null ? false : value.getBoolean().booleanValue();
    }

    /**
     * Converts with code 2 before reading; SQL NULL reads as 0, so wasNull is the only way to tell
     * it apart from a stored zero.
     */
    public int getInt(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, 2);
        return value == null ? 0 : value.getInt();
    }

    /**
     * Same pattern with code 4: NULL gives 0 and sets wasNull.
     */
    public long getLong(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, 4);
        return value == null ? 0 : value.getLong();
    }

    /**
     * Same pattern with code 1; NULL gives 0.
     */
    public float getFloat(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, 1);
        return value == null ? 0 : value.getFloat();
    }

    /**
     * Same pattern with code 5; NULL gives 0.
     */
    public double getDouble(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, 5);
        return value == null ? 0 : value.getDouble();
    }

    /**
     * Unlike the primitive getters, NULL gives null here rather than a number.
     */
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, 7);
        return value == null ? null : value.getBigDecimal();
    }

    /**
     * Uses the same code 3 conversion as getTimestamp and keeps the millisecond count unchanged,
     * so any time of day the value carries is kept in the Date.
     */
    public Date getDate(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, 3);
        return value == null ? null : new Date(value.getDateTime().getTime());
    }

    /**
     * Shares getDate's conversion; only the wrapper class built from the milliseconds differs.
     */
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, 3);
        return value == null ? null : new Timestamp(value.getDateTime().getTime());
    }

    /**
     * No conversion is done, so the Java type returned depends on what the Value holds.
     */
    public Object getObject(int columnIndex) throws SQLException {
        Value value = getValue(columnIndex, AS_OBJECT);
        return value == null ? null : value.getObject();
    }

    /**
     * Each label getter resolves the label again on every call and then runs exactly like its
     * index form.
     */
    public String getString(String columnLabel) throws SQLException {
        return getString(findColumn(columnLabel));
    }

    public boolean getBoolean(String columnLabel) throws SQLException {
        return getBoolean(findColumn(columnLabel));
    }

    /**
     * NULL again reads as 0 here; the label only picks the column.
     */
    public int getInt(String columnLabel) throws SQLException {
        return getInt(findColumn(columnLabel));
    }

    public long getLong(String columnLabel) throws SQLException {
        return getLong(findColumn(columnLabel));
    }

    public float getFloat(String columnLabel) throws SQLException {
        return getFloat(findColumn(columnLabel));
    }

    public double getDouble(String columnLabel) throws SQLException {
        return getDouble(findColumn(columnLabel));
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return getBigDecimal(findColumn(columnLabel));
    }

    /**
     * Date and Timestamp by label share the index forms' conversion and millisecond handling.
     */
    public Date getDate(String columnLabel) throws SQLException {
        return getDate(findColumn(columnLabel));
    }

    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return getTimestamp(findColumn(columnLabel));
    }

    /**
     * Returns the held object unconverted, like the index form.
     */
    public Object getObject(String columnLabel) throws SQLException {
        return getObject(findColumn(columnLabel));
    }

    // Not supported.
    public boolean absolute(int row) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Only forward movement by next is offered; every other positioning method here, absolute
     * included, throws instead of moving the cursor.
     */
    public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Warnings are never collected, and both clearing and reading them throw, so a caller that
     * calls clearWarnings as a routine step must catch SQLFeatureNotSupportedException.
     */
    public void clearWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Array, stream, byte and LOB reads throw; only the getters that go through getValue's
     * conversions return data.
     */
    public Array getArray(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Array getArray(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getAsciiStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getAsciiStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The forms with a scale throw; only the plain getBigDecimal above returns a value.
     */
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getBinaryStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Blob getBlob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Blob getBlob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public byte getByte(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public byte getByte(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public byte[] getBytes(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public byte[] getBytes(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Clob getClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Clob getClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Concurrency, cursor name, fetch direction, fetch size and holdability cannot be queried;
     * each throws rather than reporting a value.
     */
    public int getConcurrency() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Calendar-based date and time reads are not offered; the plain getDate and getTimestamp pass
     * the millisecond value on with no time-zone adjustment.
     */
    public Date getDate(String columnLabel, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Date getDate(int columnIndex, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getFetchDirection() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getFetchSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getNCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getNCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public NClob getNClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public NClob getNClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getNString(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getNString(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Typed and map-based getObject throw; only the plain getObject returns the held value.
     */
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Ref getRef(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Ref getRef(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The cursor position lives in the row field but is not reported through getRow.
     */
    public int getRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public RowId getRowId(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public RowId getRowId(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Short reads have no conversion path in this class and throw.
     */
    public short getShort(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public short getShort(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Time reads throw in every form, with or without a Calendar.
     */
    public Time getTime(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Time getTime(String columnLabel, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Time getTime(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Time getTime(int columnIndex, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * getType throws as well, so callers cannot ask what kind of cursor this is and must rely on
     * next alone.
     */
    public int getType() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public URL getURL(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public URL getURL(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLWarning getWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Position tests throw, so callers detect the end only by next returning false.
     */
    public boolean isAfterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isBeforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Unwrapping is not offered; both methods throw whatever interface is asked for.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean relative(int rows) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setFetchDirection(int direction) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setFetchSize(int rows) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * unwrap throws for every class, including this one.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Every update method from here to the end throws, which makes the result set read-only; rows
     * can only change through the table itself.
     */
    public void updateArray(String columnLabel, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateArray(int columnIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(String columnLabel, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(int columnIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Boolean and numeric updates throw just like the stream and object ones.
     */
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateByte(String columnLabel, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateByte(int columnIndex, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(String columnLabel, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(int columnIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Date updates throw; no value is written back to the current Record.
     */
    public void updateDate(String columnLabel, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDate(int columnIndex, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDouble(String columnLabel, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDouble(int columnIndex, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateFloat(String columnLabel, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateFloat(int columnIndex, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateInt(String columnLabel, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateInt(int columnIndex, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateLong(String columnLabel, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateLong(int columnIndex, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(String columnLabel, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(int columnIndex, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * updateNull throws too, so not even a NULL can be written through this object.
     */
    public void updateNull(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNull(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(String columnLabel, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(int columnIndex, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRef(String columnLabel, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRef(int columnIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * updateRow throws, like insertRow and deleteRow above, so nothing done through this object
     * can reach the table.
     */
    public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRowId(String columnLabel, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRowId(int columnIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateShort(String columnLabel, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateShort(int columnIndex, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTime(String columnLabel, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTime(int columnIndex, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Timestamp updates throw as well, ending the read-only set of methods.
     */
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
