/*
 * Implements the engine's statements by sending SQL and an optional parameter table to the
 * connection's Catalog and storing the outcome in the inherited resultSet and updateCount. Each
 * execute method clears both first, so a failed call leaves no stale result, and wraps engine
 * exceptions with toSQLException.
 */
package velvinex.jdbc.engine;

import com.syroZo.Catalog;
import com.syroZo.SQL;
import com.syroZo.SQLResultSet;
import com.syroZo.SQLTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import velvinex.jdbc.common.CommonStatement;

// A statement run on the catalog of its connection.
public class EngineStatement extends CommonStatement
{
    private Catalog catalog;

    public EngineStatement(EngineConnection connection)
    {
        super(connection);
        // Fetched once; the statement stays tied to this connection's catalog.
        catalog = connection.getEngineCatalog();
    }

    public ResultSet executeQuery(String sql) throws SQLException
    {
        return executeQuery(sql, null);
    }

    public ResultSet executeQuery(String sql, Hashtable params) throws SQLException
    {
        resultSet = null;
        // -1 marks that no update count applies, as after a query.
        updateCount = -1;
        try
        {
            resultSet = new SQLResultSet(catalog.executeQuery(sql, params), this);
        } catch (Exception e)
        {
            throw toSQLException(e);
        }
        return resultSet;
    }

    public int executeUpdate(String sql) throws SQLException
    {
        return executeUpdate(sql, (Hashtable) null);
    }

    public int executeUpdate(String sql, Hashtable params) throws SQLException
    {
        resultSet = null;
        updateCount = -1;
        try
        {
            updateCount = catalog.executeUpdate(sql, params);
        } catch (Exception e)
        {
            throw toSQLException(e);
        }
        return updateCount;
    }

    public boolean execute(String sql) throws SQLException
    {
        resultSet = null;
        updateCount = -1;
        try
        {
            // A non-null table means the SQL produced rows; null means the catalog ran a statement
            // whose row count it keeps.
            SQLTable table = catalog.execute(sql);
            if (table != null)
            {
                resultSet = new SQLResultSet(table, this);
                return true;
            }
            // a DML statement
            updateCount = catalog.getRowProcessedCount();
            return false;
        } catch (Exception e)
        {
            throw toSQLException(e);
        }
    }

    public boolean execute(String sql, Hashtable params) throws SQLException
    {
        // what does not parse as a query runs as DML
        SQL query;
        try
        {
            query = Catalog.prepareQuery(sql, params);
        } catch (Exception e)
        {
            // Any failure to prepare lands here, not only non-queries; executeUpdate resets the
            // fields itself and throws its own SQLException if the SQL fails there too.
            executeUpdate(sql, params);
            return false;
        }
        resultSet = null;
        updateCount = -1;
        try
        {
            resultSet = new SQLResultSet(catalog.executeQuery(query), this);
        } catch (Exception e)
        {
            throw toSQLException(e);
        }
        return true;
    }
}
