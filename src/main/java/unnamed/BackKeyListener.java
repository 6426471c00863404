package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Handles back key presses on the dialog. */
final class BackKeyListener implements DialogInterface.OnKeyListener {
  private ModalProgressDialog host;

  BackKeyListener(ModalProgressDialog host) {
    this.host = host;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode,
      KeyEvent event) {
    // Only back cancels the dialog, but every key is consumed, so none reaches the dialog's own
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      host.cancel();
    }
    // Consume the event.
    return true;
  }
}
