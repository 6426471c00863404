/*
 * Consumes key code 84, KeyEvent.KEYCODE_SEARCH, so the search key does nothing to the dialog;
 * returning false lets every other key through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
	@Override
    public final boolean onKey(final DialogInterface dialog,
			final int keyCode, final KeyEvent event) {
		return event.getKeyCode() == 84;
	}
}
