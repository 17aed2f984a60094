/*
 * Implements a JDBC Connection whose statements all run on one in-memory Catalog created with the
 * connection and held for its life. createStatement and prepareStatement build EngineStatement
 * objects that fetch that catalog from this connection, so every statement from one connection
 * sees the same data while two connections share none. Auto-commit is fixed on, client info is the
 * Properties given at construction, and close only sets a flag; the remaining Connection methods
 * throw.
 */
package velvinex.jdbc.engine;

import com.syroZo.Catalog;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

// A connection to its own in-memory catalog.
public class EngineConnection implements Connection
{
    /**
     * Created per connection, so data made through one EngineConnection is not seen by another.
     */
    private Catalog catalog = new Catalog();
    /**
     * Kept as passed, possibly null; getClientInfo hands back this same object.
     */
    private Properties properties;
    /**
     * Set by close and read by isClosed.
     */
    private boolean closed = false;

    public EngineConnection(Properties properties)
    {
        this.properties = properties;
    }

    // The catalog the statements of this connection run on.
    public Catalog getEngineCatalog()
    {
        // Returns the field itself, so EngineStatement and any other caller act on the live
        // catalog.
        return catalog;
    }

    public Statement createStatement() throws SQLException
    {
        // Each call makes a new statement on the shared catalog; statements are not tracked here.
        return new EngineStatement(this);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        // The prepared statement gets its own fresh EngineStatement, so its results do not mix
        // with those of statements from createStatement.
        return new EnginePreparedStatement(new EngineStatement(this), sql);
    }

    public void close() throws SQLException
    {
        // Sets the flag only; the catalog and its data are kept.
        closed = true;
    }

    public boolean isClosed() throws SQLException
    {
        return closed;
    }

    public boolean getAutoCommit() throws SQLException
    {
        // Always true, as there is no commit or rollback: those methods and setAutoCommit throw.
        return true;
    }

    public Properties getClientInfo() throws SQLException
    {
        // Returns the Properties object passed to the constructor, not a copy, so changes made
        // through it show in later calls.
        return properties;
    }

    // Not supported.
    public void abort(Executor executor) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Warnings are not kept, so clearWarnings and getWarnings both throw.
     */
    public void clearWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void commit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Only the no-argument createStatement works; asking for a result set type, concurrency or
     * holdability throws.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * getCatalog throws; the in-memory catalog is reached through getEngineCatalog, which is not
     * part of the JDBC interface.
     */
    public String getCatalog() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getClientInfo(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * No DatabaseMetaData is offered.
     */
    public DatabaseMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getSchema() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getTransactionIsolation() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLWarning getWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isReadOnly() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * isValid throws rather than reporting on the closed flag.
     */
    public boolean isValid(int timeout) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String nativeSQL(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Stored procedure calls are not supported in any form.
     */
    public CallableStatement prepareCall(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Only prepareStatement(String) works; every overload with key, column or result set options
     * throws.
     */
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Savepoints, commit and rollback all throw, in line with the fixed auto-commit.
     */
    public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void rollback() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void rollback(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setAutoCommit(boolean autoCommit) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCatalog(String catalog) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The two setClientInfo forms throw SQLClientInfoException, the type the Connection interface
     * declares for them, so client info is set only through the constructor.
     */
    public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public void setHoldability(int holdability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Read-only mode can be neither read nor set.
     */
    public void setReadOnly(boolean readOnly) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Savepoint setSavepoint(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setSchema(String schema) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The isolation level can be neither read nor set.
     */
    public void setTransactionIsolation(int level) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * unwrap and isWrapperFor both throw.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
