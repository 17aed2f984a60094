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
            recordUpdated(re.getID(), re.getOldRec().getRecordObjects(), re.getRec().getRecordObjects());
        } else if (re.isDeleted())
        {
            recordDeleted(re.getID(), re.getRec().getRecordObjects());
        }
    }

    public void listenerRemoved()
    {
    }

    public void recordInserted(Object[] a)
    {
    }

    public void recordUpdated(int recid, Object[] a_old, Object[] a_new)
    {
    }

    public void recordDeleted(int recid, Object[] a)
    {
    }
}
