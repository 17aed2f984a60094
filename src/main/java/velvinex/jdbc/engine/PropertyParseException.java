package velvinex.jdbc.engine;

import java.sql.SQLException;

// Thrown when the property part of a connection URL cannot be parsed.
public class PropertyParseException extends SQLException
{
    public PropertyParseException(Exception e)
    {
        super(e.getMessage(), e);
    }
}
