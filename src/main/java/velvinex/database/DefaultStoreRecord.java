package velvinex.database;

/**
 * A record holding its values in an array.
 */
public class DefaultStoreRecord implements StoreRecordIF {

    private final Object[] objects;
    private boolean deleted = false;

    /**
     * @param fields  the record's fields (not kept, nothing reads them)
     * @param objects the values
     */
    public DefaultStoreRecord(StoreFieldIF[] fields, Object[] objects) {
        this.objects = objects;
    }

    public Object[] getObjects() {
        return objects;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /** Marks the record deleted. */
    public void setDeleted() {
        deleted = true;
    }
}
