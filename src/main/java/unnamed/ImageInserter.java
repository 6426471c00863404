package unnamed;

import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

public final class ImageInserter
{
    public static String IMAGE_SPAN_TEXT = "\u0001";

    private final String sourcePath;

    private final int maxWidth;

    private final int maxHeight;

    public ImageInserter(String sourcePath, int maxWidth, int maxHeight)
    {
        this.sourcePath = sourcePath;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    private File createMediaFile(PropertyBinding game)
    {
        String mediaPath = game.key + "/tmpooxml/word/media";
        File file = new File(mediaPath);
        if (!file.exists())
        {
            file.mkdirs();
        }
        int slashIdx = sourcePath.lastIndexOf('/');
        int dotIdx = sourcePath.lastIndexOf('.');
        String baseName = (dotIdx != -1) ? sourcePath.substring(slashIdx + 1, dotIdx) : sourcePath
                .substring(slashIdx + 1);
        String extension = (dotIdx != -1) ? sourcePath.substring(dotIdx) : "";
        int count = 1;
        File mediaFile = new File(mediaPath + "/" + baseName + extension);
        while (mediaFile.exists())
        {
            mediaFile = new File(mediaPath + "/" + baseName + "-" + count + extension);
            count++;
        }
        return mediaFile;
    }

    private static void copyFile(File source, File dest) throws IOException
    {
        FileInputStream inStream = new FileInputStream(source);
        try
        {
            FileOutputStream outStream = new FileOutputStream(dest);
            try
            {
                byte[] buffer = new byte[4096];
                int n = inStream.read(buffer);
                while (n != -1)
                {
                    outStream.write(buffer, 0, n);
                    n = inStream.read(buffer);
                }
            }
            finally
            {
                outStream.close();
            }
        }
        finally
        {
            inStream.close();
        }
    }

    public final void insertImage(WordDocumentModel document)
    {
        if (sourcePath == null || sourcePath.length() == 0)
        {
            return;
        }
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists())
        {
            return;
        }
        try
        {
            File imageFile = createMediaFile(document.getPart());
            if (imageFile == null)
            {
                return;
            }
            copyFile(sourceFile, imageFile);
            // insert into the document
            WordParagraph p = new WordParagraph(document.getPart(), document);
            XCharacterProperties props = new XCharacterProperties();
            int[] imageSize = ImageHelper.getImageSize(imageFile);
            float scale = 1f;
            if (imageSize[0] != 0 && imageSize[1] != 0)
            {
                scale = Math.min((float) maxWidth / imageSize[0], (float) maxHeight / imageSize[1]);
            }
            props.imageSpan = ImageHelper.createImageSpan(imageFile, scale > 0 ? (int) (scale * 100) : 100,
                    scale > 0 ? (int) (scale * 100) : 100, 0);
            CharacterRun run = new CharacterRun(IMAGE_SPAN_TEXT, props);
            run.setStartAt(0);
            run.setPicture(props.imageSpan.xPicture);
            p.addRun((WordTextRun) run);
            p.normalizeRuns();
            p.finish();
        }
        catch (IOException e)
        {
            Log.error(e);
        }
    }

}
