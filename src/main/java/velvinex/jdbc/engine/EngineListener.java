/*
 * Splits SQLTableListener's single recordChanged callback into separate insert, update and delete
 * hooks, each receiving record values as Object arrays. The hooks and listenerRemoved do nothing
 * by default, so subclasses override only the ones they need.
 */
package velvinex.jdbc.engine;

import com.syroZo.RecordEvent;
import com.syroZo.SQLTableListener;

public abstract class EngineListener implements SQLTableListener
{
    public void recordChanged(RecordEvent re) throws Exception
    {
        if (re.isInserted())
        {
            recordInserted(re.getRec().getRecordObjects());
        } else if (re.isUpdated())
        {
            // An update passes the record ID with both the old and the new values.
            recordUpdated(re.getID(), re.getOldRec().getRecordObjects(), re.getRec().getRecordObjects());
        } else if (re.isDeleted())
        {
            recordDeleted(re.getID(), re.getRec().getRecordObjects());
        }
    }

    public void listenerRemoved()
    {
    }

    public void recordInserted(Object[] values)
    {
    }

    public void recordUpdated(int recordId, Object[] oldValues, Object[] newValues)
    {
    }

    public void recordDeleted(int recordId, Object[] values)
    {
    }
}
