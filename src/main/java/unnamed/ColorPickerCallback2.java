package unnamed;

import android.graphics.Picture;

import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;

public final class ColorPickerCallback2 implements ColorChangeListener {

	private com.qo.android.dialogs.ColorPickerDlg2 dialog;

	public ColorPickerCallback2() {
	}

	public ColorPickerCallback2(final ColorPickerDlg2 dlg) {
		this.dialog = dlg;
	}

    /**
     * Parses a metafile from the stream into a Picture.
     * 
     * @param inputStream the metafile data, closed afterwards
     * @param width the width
     * @param height the height
     * @return the picture, or null on error
     */
    public static Picture renderMetafile(InputStream inputStream, float width, float height) {
        DrawParams drawParams = new DrawParams();
        try {
            Metafile.parseFormat(inputStream).render(drawParams, width, height);
        }
        catch (IOException e) {
            Log.error("Metafile I/O exception: ", e);
            return null;
        }
        catch (ParseException2 e) {
            Log.error("Metafile parsing exception: ", e);
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return drawParams.getPicture();
    }

	@Override
	public final void setColor(int color) {
		ColorPickerDlg2.onColorSelected(this.dialog, color);
	}
}
