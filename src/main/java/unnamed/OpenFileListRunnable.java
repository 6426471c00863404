/*
 * Runnable that launches the file picker on the dispatcher, listing all supported extensions when
 * the all-files flag is set and only office and text extensions otherwise.
 */
package unnamed;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class OpenFileListRunnable implements Runnable {
    private LormelioDispatcherBase base;
    public OpenFileListRunnable(final LormelioDispatcherBase base) {
        this.base = base;
    }
    public final void run() {
        boolean h = FeatureFlags.hasQOAllFilesList; 
        UpdateDialogHelper.launchFilePicker(base, h ? MimeTypes.getSupportedExtensions() : MimeTypes.getOfficeAndTextExtensions(), null, false, false);
    }
}
