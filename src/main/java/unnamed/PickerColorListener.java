/*
 * Forwards each selected colour, with the dialog given at construction, to the static
 * ColorPickerDlg2.onColorSelected; the no-argument constructor leaves that dialog null.
 */
package unnamed;

import com.qo.android.dialogs.ColorPickerDlg2;

public final class PickerColorListener implements ColorListener {

	private com.qo.android.dialogs.ColorPickerDlg2 dialog;

	public PickerColorListener() {
	}

	public PickerColorListener(final ColorPickerDlg2 dlg) {
		this.dialog = dlg;
	}

	@Override
	public final void onColorSelected(int color) {
		ColorPickerDlg2.onColorSelected(this.dialog, color);
	}
}
