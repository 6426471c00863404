/*
 * Dialog dismiss listener that closes the given activity when its dialog goes away.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissFinisher implements DialogInterface.OnDismissListener
{
    private Activity activity;
    private DialogHost owner;
    
    DismissFinisher(DialogHost owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }
    
    public final void onDismiss(DialogInterface dialogInterface)
    {
        // The isFinishing check skips a second finish call while the activity is already closing.
        if (!this.activity.isFinishing())
        {
            this.activity.finish();
        }
    }
}
