/*
 * Declares a chainable builder for Android dialogs: every setter and create2 return a
 * DialogBuilder, so calls can be strung together.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public interface DialogBuilder
{
	public abstract DialogBuilder create2();
	public abstract DialogBuilder setTitle2(int i);
	public abstract DialogBuilder setPositiveButton2(int i, DialogInterface.OnClickListener listener);
	public abstract DialogBuilder setOnKeyListener2(DialogInterface.OnKeyListener listener);
	public abstract DialogBuilder setView2(View view);
	public abstract DialogBuilder setMessage2(CharSequence message);
	public abstract DialogBuilder setText(String s);
	public abstract DialogBuilder setSingleChoiceItems(String s[], int i, DialogInterface.OnClickListener listener);
	public abstract DialogBuilder setItems2(String s[], DialogInterface.OnClickListener listener);
	/**
	 * The only member returning the Android Dialog itself rather than the builder.
	 */
	public abstract Dialog getDialog();
	public abstract DialogBuilder setIcon2(int i);
	public abstract DialogBuilder setNegativeButton2(int i, DialogInterface.OnClickListener listener);
}
