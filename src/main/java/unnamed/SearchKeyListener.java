package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
	@Override
    public final boolean onKey(final DialogInterface paramDialogInterface,
			final int paramInt, final KeyEvent paramKeyEvent) {
		// Consumes key code 84 on both down and up events; other keys pass through.
		return paramKeyEvent.getKeyCode() == 84;
	}
}
