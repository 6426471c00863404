/*
 * Cancel handler that closes the owner's character format dialog without reporting any change.
 */
package unnamed;

import android.content.DialogInterface;

final class FontDialogCancelListener implements DialogInterface.OnClickListener
{
    private CharacterFormatDialog owner;
    
    FontDialogCancelListener(CharacterFormatDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.owner.dialog.dismiss();
    }
}
