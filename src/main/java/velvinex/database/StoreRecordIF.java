package velvinex.database;

/**
 * A stored record.
 */
public interface StoreRecordIF {

    /** @return the field values */
    Object[] getObjects();

    /** @return true if the record is marked deleted */
    boolean isDeleted();
}
