package unnamed;

import android.graphics.Picture;

import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws a Windows metafile (WMF/EMF) into a Picture (the static was found in PickerColorListener,
 * where it did not belong).
 */
public final class PictureRenderer {

    private PictureRenderer() {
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
            Metafile.parseFormat(inputStream).draw(drawParams, width, height);
        }
        catch (IOException e) {
            Log.error("Metafile I/O exception: ", e);
            return null;
        }
        catch (MetafileParseException e) {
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
}
