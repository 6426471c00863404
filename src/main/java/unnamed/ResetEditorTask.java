/*
 * Puts the action bar controller into read-only mode and only then updates its delete button.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ResetEditorTask implements Runnable
{
    private Quickpoint quickpoint;

    public ResetEditorTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        Quickpoint.actionBarControllerOf(quickpoint).enterReadOnlyMode();
        Quickpoint.actionBarControllerOf(quickpoint).updateDeleteButton();
    }
}
