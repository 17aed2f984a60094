package com.syroZo;

/**
 * A change of one row of a table.
 */
public class RecordEvent {
    public static final int INSERTED = 1;
    public static final int UPDATED = 2;
    public static final int DELETED = 3;

    private Record rec;
    private Record oldRec;
    private int id;
    private int changeType;

    /**
     * \param rec the new row, or the deleted one
     * \param oldRec the row before an update, else null
     * \param id the index of the row in its table
     */
    RecordEvent(Record rec, Record oldRec, int id, int changeType) {
        this.rec = rec;
        this.oldRec = oldRec;
        this.id = id;
        this.changeType = changeType;
    }

    public Record getRec() {
        return rec;
    }

    public Record getOldRec() {
        return oldRec;
    }

    public int getID() {
        return id;
    }

    public int getChangeType() {
        return changeType;
    }

    public boolean isInserted() {
        return changeType == INSERTED;
    }

    public boolean isUpdated() {
        return changeType == UPDATED;
    }

    public boolean isDeleted() {
        return changeType == DELETED;
    }
}
