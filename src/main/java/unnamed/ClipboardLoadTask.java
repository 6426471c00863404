/*
 * Fills the editor's clipboard controller from the clipboard file at StorageHelper's path. It
 * reads only when the controller's isEmpty returns false and the file exists. The opened stream
 * goes through a StreamConverter into the controller, and the controller's own text is then read
 * back into lastText. FileNotFoundException is ignored, any other failure is logged, and the
 * stream is closed in every case where it was opened.
 */
package unnamed;

import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads the clipboard content from its file.
 */
public final class ClipboardLoadTask implements Runnable
{
    private Quickword quickword;

    public ClipboardLoadTask(Quickword quickword)
    {
        this.quickword = quickword;
    }

    @Override
    public final void run()
    {
        if (!quickword.document.isEmpty())
        {
            final ClipboardController clipboardCtrl = quickword.document;
            // Declared outside the try so the finally block can close it; it stays null when the
            // file is absent, and then nothing is closed.
            FileInputStream is = null;
            try
            {
                final File clipBoardFile = new File(StorageHelper.getQwClipboardPath());
                if (clipBoardFile.exists())
                {
                    is = new FileInputStream(clipBoardFile);
                    final StreamConverter streamConverter = new StreamConverter(is);
                    streamConverter.convert(clipboardCtrl);
                    // Runs only after convert returns, so a conversion that throws leaves lastText
                    // as it was and the exception is logged below.
                    clipboardCtrl.lastText = clipboardCtrl.readClipboardText();
                }
            }
            catch (final FileNotFoundException fn)
            {
                // no clipboard file, nothing to load
            }
            catch (final Exception e)
            {
                Log.error(e);
            }
            finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (final IOException e)
                    {
                        Log.error(e);
                    }
                }
            }
        }
    }
}
