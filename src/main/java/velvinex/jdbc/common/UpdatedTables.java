/*
 * Collects record changes per table name, fed through SQLTableListener callbacks. Each
 * TableChanges, built from a table's columns, gathers changed records in a StoreRecords along with
 * flags and an insert count. Adding a second TableChanges under a name that is already present
 * merges its flags, count and records into the first one. clearChanges clears each entry's records
 * and then empties the map.
 */
package velvinex.jdbc.common;

import com.syroZo.Columns;
import com.syroZo.Record;
import com.syroZo.RecordEvent;
import com.syroZo.SQLTable;
import com.syroZo.SQLTableListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import velvinex.database.StoreRecords;

public class UpdatedTables {
    /**
     * Listens for record changes on a table and collects the changed records.
     */
    public class TableChanges implements SQLTableListener {
        public boolean inserted;
        public boolean updated;
        public boolean deleted;
        public int rowInsertedCount;

        private StoreRecords records=null;
        private Columns columns=null;

        public TableChanges(SQLTable table) {
            inserted = false;
            updated = false;
            deleted = false;
            rowInsertedCount = 0;
            columns = table.getColumns();
            records = new StoreRecords(columns);
        }

        /**
         * Flags are OR-ed and counts are summed. The records of t are walked from beforeFirst and
         * appended, and then the merged store is flushed. Merging the same t twice adds its count
         * and records twice.
         */
        void merge(TableChanges t){
            inserted = inserted || t.inserted;
            updated = updated || t.updated;
            deleted = deleted || t.deleted;
            rowInsertedCount = rowInsertedCount + t.rowInsertedCount;

            for(t.records.beforeFirst();t.records.hasNext();)
                records.addRecord(t.records.nextRecord());
            flush();
        }

        public StoreRecords getRecordsChanged(){
            return records;
        }

        public int getRecordsChangedSize(){
            return records.getSize();
        }

        /**
         * A deleted record is stored as an empty Record over the table's columns, with the event's
         * ID and change type, instead of the event's own record.
         */
        public void recordChanged(RecordEvent re) throws Exception {
            if(re.isDeleted()){
                Record rec = new Record(columns);
                records.addRecord(rec,re.getID(),re.getChangeType());
            }else{
                records.addRecord(re.getRec(),re.getID(),re.getChangeType());
            }
        }

        public void flush(){
            records.flush();
        }
        public void clear(){
            records.clear();
        }
    }
    /**
     * Maps each table name to its TableChanges. Hashtable rejects null keys and values, so a null
     * name or table throws.
     */
    private Hashtable changesByTable = new Hashtable();

    public void addChangedTable(String name,TableChanges table){
        // The first TableChanges stored for a name stays in the map and absorbs later ones, so
        // anyone holding that first object sees the merged results.
        if(changesByTable.containsKey(name)){
            ( (TableChanges) changesByTable.get(name)).merge(table);
        }else{
            changesByTable.put(name,table);
        }
    }

    public void removeChangedTable(String name){
        changesByTable.remove(name);
    }

    public TableChanges getTableChanges(String name){
        return (TableChanges) changesByTable.get(name);
    }

    /**
     * Returns a copy of the names, so callers can remove entries while they loop over it.
     */
    public Vector getAllTables(){
        Vector names = new Vector();
        for(Enumeration keys = changesByTable.keys();keys.hasMoreElements();){
            names.add(keys.nextElement());
        }
        return names;
    }

    public void clearChanges()
    {
        // The names are copied first so that each entry's records are cleared before the map
        // itself is emptied.
        Vector tabnames = getAllTables();
        for(int i=0;i<tabnames.size();i++){
            TableChanges tc = getTableChanges((String)tabnames.get(i));
            tc.clear();
        }
        changesByTable.clear();
    }
}
