/*
 * Dialog button listener that, whichever button is pressed, hands the offered update's version and
 * the context to the startup receiver's setNeedUpdate, then closes the helper's dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.updates.StartupUpdatesReceiver;

final class CheckNeverClickListener implements DialogInterface.OnClickListener {
  private UpdateDialogHelper   dialog;
  private Context            ctx;
  private StartupUpdatesReceiver receiver;
  private UpdateInfo         update;

  CheckNeverClickListener(final UpdateDialogHelper d, final Context c,
                            final StartupUpdatesReceiver r, final UpdateInfo ui) {
    this.dialog = d;
    this.ctx = c;
    this.receiver = r;
    this.update = ui;
  }

  @Override
  public final void onClick(final DialogInterface dialog,
      final int which) {
    this.receiver.setNeedUpdate(this.update.updateVersion, this.ctx);
    this.dialog.dialog.dismiss();
  }
}
