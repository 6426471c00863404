/*
 * When an item is selected, reads that position's color from the adapter, reports the color and
 * position to the picker dialog, and then dismisses the dialog.
 */
package unnamed;

import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.android.dialogs.RecentColorsAdapter;

public final class ColorPickerListener implements ItemSelectionListener {

    private ColorPickerDlg2 colorPicker;
    private RecentColorsAdapter colorAdapter;

    /**
     * Leaves both fields null, so onItemSelected would throw; use the two-argument constructor.
     */
    public ColorPickerListener() {
    }

    public ColorPickerListener(ColorPickerDlg2 dialog, RecentColorsAdapter adapter) {
        this.colorPicker = dialog;
        this.colorAdapter = adapter;
    }

    @Override
    public final void onItemSelected(int position) {
        int color = this.colorAdapter.getColor(position);
        this.colorPicker.onColorPicked(color, position);
        this.colorPicker.dismiss();
    }
}
