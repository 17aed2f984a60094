package velvinex.database;

/**
 * A field of a stored record.
 */
public interface StoreFieldIF {

    /** @return the java.sql.Types code */
    int getSQLType();

    /** @return the declared length, 0 if none */
    int getLength();
}
