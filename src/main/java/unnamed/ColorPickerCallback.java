package unnamed;

import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.android.dialogs.PaletteAdapter;

public final class ColorPickerCallback implements ItemSelectionListener
{

    private ColorPickerDlg2 colorDialog;
    private PaletteAdapter paletteAdapter;

    public ColorPickerCallback()
    {
    }

    /**
     * Constructor
     * 
     * @param colorDialog2
     *            The color dialog
     * @param paletteAdapter2
     *            The palette adapter
     */
    public ColorPickerCallback(ColorPickerDlg2 colorDialog2, PaletteAdapter paletteAdapter2)
    {
        this.colorDialog = colorDialog2;
        this.paletteAdapter = paletteAdapter2;
    }

    /**
     * bytesToKilobytesCeil - finds the ceiling value of the file size measured
     * in kilo-bytes. That is, any byte count - even 1 - will represent at least
     * 1 kilobyte.
     * 
     * @param bytes
     *            the number of bytes to calculate the size for
     * @return the number of kilobytes a <code>bytes</code> number of bytes
     *         takes
     */
    public static long bytesToKilobytesCeil(long bytes)
    {
        long kiloBytes;

        if (bytes < 0)
        {
            throw new IllegalArgumentException("fileSizeValue must be >= 0");
        }

        if (bytes == 0)
        {
            kiloBytes = 0;
        }
        else
        {
            /*
             * The size value in kilobytes of a non-empty file is at least 1KB.
             * Divide the bytes value by 1024, round the result and add one in
             * case the division leaves a remainder.
             */
            float preciseKiloBytes = bytes / 1024;
            kiloBytes = Math.round(preciseKiloBytes);
            long floored = (long) Math.floor(preciseKiloBytes);
            if (floored == kiloBytes && bytes % 1024 != 0)
            {
                kiloBytes++;
            }
        }
        return kiloBytes;
    }

    /** {@inheritDoc} */
    @Override
    public final void onColorSelected(int position)
    {
        int color = PaletteAdapter.getColorAt(position);
        ColorPickerDlg2.selectColor(this.colorDialog, color);
    }
}
