/*
 * Passes a picked color to the wrapped callback, then dismisses the owning color picker dialog.
 */
package unnamed;

final class ColorPickerDialogListener implements ColorListener
{
	private ColorPickerDialog owner;
	private ColorListener callback;

	ColorPickerDialogListener (ColorPickerDialog owner, ColorListener callback)
	{
		
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onColorSelected(int argb)
	{
		callback.onColorSelected(argb);
		owner.dialog.dismiss();
	}

}
