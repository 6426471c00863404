/*
 * Second stage of ChainCancelListener: cancelling the dialog this is attached to finishes the
 * activity held by the owning ChainCancelListener.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishCancelListener implements DialogInterface.OnCancelListener
{

    private ChainCancelListener owner;

    /**
     * Constructor
     * 
     * @param owner
     *            ChainCancelListener that owns this listener.
     */
    FinishCancelListener(ChainCancelListener owner)
    {
        this.owner = owner;

    }

    /** {@inheritDoc} */
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        owner.activity.finish();
    }
}
