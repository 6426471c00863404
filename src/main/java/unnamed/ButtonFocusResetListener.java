/*
 * When the dialog held by the EULA dialog is shown, looks up its positive button and, if present,
 * makes it unfocusable, drops any focus it holds and requests a redraw.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

final class ButtonFocusResetListener implements DialogInterface.OnShowListener
{
    private EulaDialog eulaDialog;

    ButtonFocusResetListener( EulaDialog eulaDialog )
    {
        this.eulaDialog = eulaDialog;
    }

    public final void onShow( DialogInterface dlg )
    {
        Button okButton = ( Button )eulaDialog.dialog.findViewById( android.R.id.button1 );
        // findViewById gives null when the dialog has no positive button, so nothing is changed
        // then.
        if ( okButton != null )
        {
            okButton.setFocusable( false );
            okButton.clearFocus();
            okButton.postInvalidate();
        }
    }
}
