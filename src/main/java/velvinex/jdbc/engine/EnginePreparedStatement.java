/*
 * A prepared statement that builds the final query text with the inherited buildQueryString. It
 * hands that text, with the bound parameter table, to the owning EngineStatement to run now or to
 * queue as a batch. A prefix decoded once at class load is passed to the superclass constructor.
 */
package velvinex.jdbc.engine;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import velvinex.jdbc.common.CommonPreparedStatement2;
import velvinex.jdbc.common.CommonStatement;

public class EnginePreparedStatement extends CommonPreparedStatement2
{
    private static String prefix;

    // Decodes the encoded literal with a repeating five-value XOR key.
    static
    {
        char[] chars = "".toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            // Character n is XOR-ed with key entry n % 5; for example, n = 6 gives 6 % 5 = 1 and
            // uses key 125.
            switch (n % 5)
            {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        prefix = new String(chars).intern();
    }

    public EnginePreparedStatement(EngineStatement stmt,
                                   String sql) throws SQLException
    {
        super(stmt, prefix, sql);
    }

    public ResultSet executeQuery() throws SQLException
    {
        // beforeExecute runs before the query text is built, in both the query path and the update
        // path.
        beforeExecute();
        String query = buildQueryString();
        return ( (EngineStatement) statement).executeQuery(query, getParams());
    }

    public int executeUpdate() throws SQLException
    {
        beforeExecute();
        String query = buildQueryString();
        return ( (EngineStatement) statement).executeUpdate(query, getParams());
    }

    /**
     * The parameter table is cloned, so changes made later to the statement's own table do not
     * reach the queued entry. Unlike the execute methods, this path does not call beforeExecute.
     */
    public void addBatch() throws SQLException
    {
        ( (CommonStatement) statement).addBatch(buildQueryString(), (Hashtable) getParams().clone());
    }
}
