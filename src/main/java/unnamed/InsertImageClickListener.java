/*
 * Runs the action at the clicked position, then closes the insert-image dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class InsertImageClickListener implements DialogInterface.OnClickListener
{
    private InsertImageDialog owner;
    private NamedAction[] actions;
    
    InsertImageClickListener(InsertImageDialog owner, NamedAction[] actions) {
        this.owner = owner;
        this.actions = actions;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // n indexes the same array whose titles fill the list, so positions line up.
        this.actions[n].execute();
        this.owner.dialog.dismiss();
    }
}
