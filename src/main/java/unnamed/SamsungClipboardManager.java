package unnamed;

import android.content.Context;

import com.qo.android.filesystem.StorageHelper;
import com.qo.logger.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

public final class SamsungClipboardManager
{
    private final String filesDirPath;

    private final String tempDir = StorageHelper.getTempDir();

    private final Context context;

    public final TextContent clipboard;

    public SamsungClipboardManager(Context context)
    {
        this.context = context;
        filesDirPath = context.getFilesDir().getAbsolutePath();
        try
        {
            // create .nomedia file to exclude files from searches
            context.openFileOutput(".nomedia", Context.MODE_PRIVATE).close();
        }
        catch (IOException e)
        {
            Log.error(e);
        }
        clipboard = FeatureFlags.hasSamsungClipboard ? AttachmentSaveDialog.createSamsungClipboard(context) : null;
    }

    public final boolean hasExternalContent()
    {
        boolean ret = false;
        try
        {
            String path = clipboard.getTitle();
            if (path != null)
            {
                ret = !(path.startsWith(tempDir) || path.startsWith(filesDirPath));
            }
        }
        catch (Exception e)
        {
            Log.error(e);
        }
        return ret;
    }

    public final boolean pasteFile(EditorModel editorModel)
    {
        boolean result = false;
        if (editorModel.getElementCount() != 1)
        {
            return result;
        }
        List runs = editorModel.getPage(0).getRuns();
        if (runs.size() != 1)
        {
            return result;
        }
        String path = ClipboardImageUtils.getImagePath((WordTextRun) runs.get(0));
        if (path != null)
        {
            try
            {
                String nameTo = "qw_sec_cb_" + path.substring(path.lastIndexOf('/') + 1);
                OutputStream os = context.openFileOutput(nameTo, Context.MODE_PRIVATE);
                new ClipboardImageUtils();
                ClipboardImageUtils.writeImage(editorModel, os);
                os.close();
                String filePath = filesDirPath + "/" + nameTo;
                result = clipboard.isChecked();
            }
            catch (Exception e)
            {
                Log.error(e);
            }
        }
        return result;
    }

    public final boolean pasteImage(EditorModel editorModel, ClipboardData charData)
    {
        boolean result = false;
        String path = clipboard.getTitle();
        if (path != null)
        {
            ClipboardData imgSize = charData;
            ImageInserter inserter = new ImageInserter(path, (int) imgSize.width, (int) imgSize.height);
            inserter.insertImage(editorModel);
            result = true;
        }
        return result;
    }

    public final boolean pasteText(EditorModel editorModel, XCharacterProperties xproperties)
    {
        boolean result = false;
        CharSequence texts = clipboard.getText();
        if (texts != null)
        {
            byte[] bt = texts.toString().getBytes();
            ByteArrayInputStream bis = new ByteArrayInputStream(bt);
            InputStreamReader reader = new InputStreamReader(bis);
            // paste text
            try
            {
                PropertyBinding part = editorModel.getPart();
                texts.length();
                new PlainTextConverter(reader, xproperties, part).readText(editorModel);
                result = true;
            }
            catch (IOException e)
            {
                Log.error(e);
            }
        }
        return result;
    }

    public final boolean copyDocumentText(EditorModel document)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(10000);
        boolean result = false;
        try
        {
            new Utf8BomMarshaller().marshall(document, baos);
            String text = baos.toString();
            if (text != null && text.length() > 2)
            {
                // drop the leading character and the two trailing ones
                text = text.substring(1, text.length() - 2);
            }
            if (text == null)
            {
                text = "";
            }
            text = text.toString().replaceAll("\b", "").replaceAll("\u0001", "");
            result = clipboard.commitText(text);
        }
        catch (IOException e)
        {
            Log.error(e);
        }
        return result;
    }
}
