package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class IgnoreBackKeyListener implements DialogInterface.OnKeyListener
{
    private WaitDialog owner;
    
    IgnoreBackKeyListener(WaitDialog owner) {
        this.owner = owner;
    }
    
    // Consumes every key so the dialog cannot be dismissed
    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int n, final KeyEvent keyEvent) {
        // Returning true marks every key handled, so the dialog's default back handling never
        // runs.
        return true;
    }
}
