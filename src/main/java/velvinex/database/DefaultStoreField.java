package velvinex.database;

/**
 * A field with a type and no declared length.
 */
public class DefaultStoreField implements StoreFieldIF {

    private final int sqlType;

    /**
     * @param name    field name (not kept, nothing reads it)
     * @param sqlType java.sql.Types code
     */
    public DefaultStoreField(String name, int sqlType) {
        this.sqlType = sqlType;
    }

    public int getSQLType() {
        return sqlType;
    }

    public int getLength() {
        return 0;
    }
}
