package unnamed;

import android.content.DialogInterface;

final class FontDialogCancelListener implements DialogInterface.OnClickListener
{
    private FontFormatDialog2 owner;
    
    FontDialogCancelListener(FontFormatDialog2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Closes without reporting anything, so the original format stays as it was.
        this.owner.dialog.dismiss();
    }
}
