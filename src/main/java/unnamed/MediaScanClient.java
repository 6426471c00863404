/*
 * Feeds every file under a path to the Android media scanner, one at a time. The constructor
 * connects. Once connected, a FileScanThread supplies paths, and each scan completion takes the
 * next one. The empty-string marker triggers the disconnect.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection scanner;
    final BlockingQueue pathQueue;
    final File file;
    private Context context;

    MediaScanClient(Context context, File file) {
        this.context = context;
        this.file = file;
        // A SynchronousQueue holds nothing, so each walker put waits until this client takes the
        // path.
        pathQueue = new SynchronousQueue();
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }

    private void scanNextFile() {
        try {
            // Blocks the calling callback until the walker hands over a path.
            final String path = (String) pathQueue.take();
            if (path.length() > 0) {
                scanner.scanFile(path, null);
            } else {
                scanner.disconnect();
            }
        } catch (InterruptedException ie) {
            // ignore
        }
    }

    @Override
    public final void onMediaScannerConnected() {
        new FileScanThread(this).start();
        scanNextFile();
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        scanNextFile();
    }
}
