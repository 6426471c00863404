/*
 * Connects the Android text clipboard, and optionally a Samsung clipboard, with an editor model of
 * pages. pasteFromClipboard reads the system text and, when it differs from lastText in its first
 * 10000 characters, resets the stored pages and feeds the text through PlainTextConverter into
 * pageCursor. readClipboardText marshals the held content back into a string, and
 * saveClipboardToFile writes it to the app clipboard path. isEmpty checks the system text, then
 * the marshalled text, then image runs, then Samsung items. The constructor takes the document
 * model from the Quickword instance, which must already exist.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

public final class ClipboardController extends EditorModel
{

    /**
     * Cleared by reset together with the stored pages.
     */
    boolean dirty;
    final SamsungClipboardManager samsungClipboard;
    /**
     * pasteFromClipboard skips conversion when the clipboard text matches this in its first 10000
     * characters, and sets it back to "" after each conversion.
     */
    public String lastText;
    private transient Context context;
    private String tempDir;

    public ClipboardController()
    {
        lastText = "";
        context = Quickword.getInstance();
        document = ((Quickword)context).getDocumentModel();
        tempDir = StorageHelper.getTempDir();
        pageCursor = new FilteredEventHandler(document, tempDir, this);
        // The Samsung manager exists only when the feature flag is set; otherwise the field is
        // null and isEmpty checks the flag before touching it.
        if(FeatureFlags.hasSamsungClipboard)
        {
            samsungClipboard = new SamsungClipboardManager(context);
            return;
        } else
        {
            samsungClipboard = null;
            return;
        }
    }

    /**
     * Caps comparison text at 10000 characters; a 25000-character text compares by its first 10000
     * only.
     */
    private static CharSequence truncate(CharSequence charsequence)
    {
        if(charsequence.length() <= 10000)
        {
            return charsequence;
        } else
        {
            int i = charsequence.length();
            return charsequence.subSequence(0, Math.min(i, 10000));
        }
    }

    /**
     * True only when the marshalled model text is non-empty; an IOException is logged and counts
     * as no text.
     */
    private boolean hasClipboardText()
    {
        boolean flag = false;
        try
        {
            CharSequence charsequence = readClipboardText();
            if(charsequence != null)
            {
                int i = charsequence.length();
                if(i > 0)
                    flag = true;
            }
        }
        catch(IOException ioexception)
        {
            Log.error(ioexception);
        }
        return flag;
    }

    ClipboardManager getClipboardManager()
    {
        // "clipboard" is the standard clipboard service name; null is returned if the service is
        // unavailable.
        return (ClipboardManager)context.getSystemService("clipboard");
    }

    /**
     * Null means no clipboard service, and "" means the clipboard holds no text.
     */
    final CharSequence getClipboardText()
    {
        ClipboardManager clipboardmanager = getClipboardManager();
        if(clipboardmanager == null)
            return null;
        if(clipboardmanager.hasText())
            return clipboardmanager.getText();
        else
            return "";
    }

    public final String readClipboardText()
        throws IOException
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(10000);
        new Utf8BomMarshaller().marshall(this, bytearrayoutputstream);
        // The bytes are turned into a string with the platform default charset; strings of length
        // 2 or less are returned unchanged.
        String s = bytearrayoutputstream.toString();
        // Drop the leading character and the two trailing ones
        if(s != null && s.length() > 2)
            return s.substring(1, s.length() - 2);
        return s;
    }

    /**
     * Clears the stored pages and rewinds reading so newly pasted text does not mix with the old
     * content.
     */
    public final void reset()
    {
        pageIndexes.clear();
        readIndex = 0;
        dirty = false;
    }

    public final void pasteFromClipboard(XCharacterProperties xcharacterproperties)
        throws IOException
    {
        ClipboardManager clipboardmanager = getClipboardManager();
        if(clipboardmanager != null)
        {
            CharSequence charsequence = getClipboardText();
            if(charsequence == null)
            {
                lastText = "";
                reset();
            } else
            {
                String s = charsequence.toString();
                if(!truncate(lastText).equals(truncate(s)))
                {
                    reset();
                    // getBytes and InputStreamReader both use the default charset, so the text
                    // decodes back to the same characters.
                    byte abyte0[] = s.getBytes();
                    ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
                    InputStreamReader inputstreamreader = new InputStreamReader(bytearrayinputstream);
                    PropertyBinding eventhandler = pageCursor;
                    charsequence.length();
                    new PlainTextConverter(inputstreamreader, xcharacterproperties, eventhandler).readText(this);
                    lastText = "";
                }
            }
        }
    }

    /**
     * Overwrites the clipboard file instead of appending; write errors are logged, and the stream
     * is closed in finally.
     */
    public final void saveClipboardToFile()
    {
        FileOutputStream fileoutputstream = null;
        try
        {
            fileoutputstream = new FileOutputStream(StorageHelper.getQwClipboardPath(), false);
            new ParagraphMarshaller(document.getDocumentRoot()).marshall(this, fileoutputstream);
        }
        catch(IOException ioexception)
        {
            Log.error(ioexception);
        }
        finally
        {
            if(fileoutputstream != null)
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception1)
                {
                    Log.error(ioexception1);
                }
        }
    }

    public final boolean isEmpty()
    {
        CharSequence charsequence = getClipboardText();
        if(charsequence != null && charsequence.length() > 0)
            return false;
        if(hasClipboardText())
            return false;
        // Any element carrying an image makes the clipboard non-empty
        for(int i = 0; i < getElementCount(); i++)
        {
            for(Iterator iterator = getPage(i).getRuns().iterator(); iterator.hasNext();)
            {
                if(ClipboardImageUtils.getImagePath((WordTextRun)iterator.next()) != null)
                    return false;
            }
        }
        if(FeatureFlags.hasSamsungClipboard)
        {
            SamsungClipboardManager clipboardmanager2 = samsungClipboard;
            if(FeatureFlags.hasSamsungClipboard ? clipboardmanager2.clipboard.hasItems() : false)
                return false;
        }
        return true;
    }

}
