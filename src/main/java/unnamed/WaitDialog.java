/*
 * Modal progress dialog tied to a thread, whose key listener swallows every key, Back included.
 */
package unnamed;

import android.content.Context;

public final class WaitDialog extends ModalProgressDialog
{
    public WaitDialog(final Context context, final String s, final Thread thread) {
        super(context, s, thread, true, false);
    }
    
    @Override
    protected final void attachKeyListener() {
        this.dialog.setOnKeyListener(new IgnoreBackKeyListener(this));
    }
}
