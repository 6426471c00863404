/*
 * Producer thread for MediaScanClient: walks the client's file depth-first, putting every
 * non-directory path into the client's queue, then an empty string as end marker.
 */
package unnamed;

import java.io.File;

final class FileScanThread extends Thread {

    private MediaScanClient client;

    FileScanThread(MediaScanClient client) {
        this.client = client;
    }

    private void scanRecursively(File file) {
        try {
            if (file.isDirectory()) {
                final File[] files = file.listFiles();
                // An unreadable directory yields null, so its subtree is skipped.
                if (files == null) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    scanRecursively(files[i]);
                }
            } else {
                client.pathQueue.put(file.getPath());
            }
        } catch (InterruptedException ie) {
            // ignore
        }
    }

    @Override
    public final void run() {
        scanRecursively(client.file);
        try {
            // The empty path tells the client to disconnect.
            client.pathQueue.put("");
        } catch (InterruptedException ie) {
            // ignore
        }
    }
}
