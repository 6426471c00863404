package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Dispatches a center-key press and release to the view, then asks the input
 * method manager to show the soft keyboard for it.
 */
final class ShowKeyboardTask implements Runnable
{
	private View view;
	
	ShowKeyboardTask(View view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		// A full down-and-up pair is dispatched so the view receives a complete center click
		// before the keyboard is requested.
		final KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		view.dispatchKeyEvent(keyDown);

		final KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		view.dispatchKeyEvent(keyUp);
		
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
}
