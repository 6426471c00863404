package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Enter key press action listener
 * 
 */
final class EnterKeyListener implements DialogInterface.OnKeyListener {
	/**
	 * Our {@link GoToDialog} object link
	 */
	private GoToDialog owner;


	/**
	 * Constructor
	 * 
	 * @param goToDialog
	 *            {@link GoToDialog} object link
	 */
	EnterKeyListener(GoToDialog goToDialog) {
		owner = goToDialog;
	}


	/**
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content
	 *      .DialogInterface, int, android.view.KeyEvent)
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
		KeyEvent event) {
		boolean handled = false;
		// Only the key-down of Enter confirms, and only while the page input has focus; returning
		// true consumes it.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& owner.pageInput.isFocused()) {
			owner.onConfirm();

			handled = true;
		}

		return handled;
	}

};
