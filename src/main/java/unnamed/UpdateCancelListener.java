/*
 * Closes the dialog it is attached to when clicked, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateCancelListener
  implements android.content.DialogInterface.OnClickListener
{
  private UpdateDialogHelper owner;

  UpdateCancelListener(UpdateDialogHelper updatedialoghelper)
  {
    owner = updatedialoghelper;
  }

  public final void onClick(DialogInterface dialoginterface, int i)
  {
    dialoginterface.dismiss();
  }
}
