/*
 * Finds the first image in a Word document model and streams its file to an output stream.
 * getImagePath reads the picture from a run, falling back to the image span of the run's
 * XCharacterProperties. writeImage walks paragraphs and runs until one of them yields a path.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

public final class ClipboardImageUtils
{
    public static String getImagePath(WordTextRun run)
    {
        String path = null;
        PictureSource picture = run.getPicture();
        if (picture == null)
        {
            CharacterProperties2 props = run.getCharacterProperties();
            if (props != null && props instanceof XCharacterProperties
                    && ((XCharacterProperties) props).imageSpan != null)
            {
                picture = ((XCharacterProperties) props).imageSpan.xPicture;
            }
        }
        if (picture != null)
        {
            // writeImage opens the value from getStyleId as a filesystem path.
            path = picture.getStyleId();
        }
        return path;
    }

    public static void writeImage(WordDocumentModel file, OutputStream os)
    {
        for (WordParagraph p : (Iterable<WordParagraph>) file)
        {
            for (Object run : p.getRuns())
            {
                String imgPath = getImagePath((WordTextRun) run);
                if (imgPath != null)
                {
                    byte[] buff = new byte[4096];
                    try (FileInputStream fileInput = new FileInputStream(imgPath))
                    {
                        int rc = fileInput.read(buff);
                        while (rc != -1)
                        {
                            os.write(buff, 0, rc);
                            rc = fileInput.read(buff);
                        }
                        fileInput.close();
                    }
                    catch (IOException e)
                    {
                        Log.error(e);
                    }
                    // Only the first run with an image is copied. The method returns after it even
                    // when reading failed, and it leaves the output stream open.
                    return;
                }
            }
        }
    }
}
