package unnamed;

import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.android.dialogs.RecentColorsAdapter;

/**
 * Applies a chosen recent color to the picker dialog.
 */
public final class ColorPickerListener implements SelectionListener2 {

    private ColorPickerDlg2 colorPicker;
    private RecentColorsAdapter colorAdapter;

    public ColorPickerListener() {
    }

    public ColorPickerListener(ColorPickerDlg2 dialog, RecentColorsAdapter adapter) {
        this.colorPicker = dialog;
        this.colorAdapter = adapter;
    }

    /**
     * Opens the file at the given path; paths inside an existing zip archive are not supported.
     */
    public static StorageFile openFile(String filePath) {
        StorageFile storageFile = null;

        // Finds the last ".zip" in the path, case-insensitive.
        int indexOfZip = filePath.toLowerCase().lastIndexOf(".zip");
        //check if path points into a zip file
        if ((indexOfZip != -1) && ((indexOfZip + ".zip".length()) <= filePath.length())
                //check if zip file exists
                && new StorageFile(filePath.substring(0, indexOfZip + ".zip".length())).isFile()) {
            // Also thrown for a path naming an existing zip file itself, since the prefix is then
            // the whole path.
            throw new UnsupportedOperationException("ZipFileObject is not supported!");
        } else {
            storageFile = new StorageFile(filePath);
        }
        return storageFile;
    }

    /**
     * Reports the color and its position before closing the dialog.
     */
    @Override
    public final void onItemSelected(int position) {
        int color = this.colorAdapter.getColor(position);
        this.colorPicker.onColorPicked(color, position);
        this.colorPicker.dismiss();
    }
}
