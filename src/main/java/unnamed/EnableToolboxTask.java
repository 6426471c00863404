/*
 * Enables the Quickpoint toolbox items when run; UndoRedoHandler posts it at the end of every
 * finished undo action.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class EnableToolboxTask implements Runnable
{
    private Quickpoint quickpoint;

    EnableToolboxTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        quickpoint.enableToolboxItems();
    }
}
