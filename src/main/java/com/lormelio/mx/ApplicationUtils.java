package com.lormelio.mx;

import android.content.Context;
import android.content.Intent;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ProgressListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import unnamed.MimeTypes;

/**
 * <p>
 * Static helper methods for the application
 * </p>
 */
public class ApplicationUtils {

    /** Utility class methods */
    private ApplicationUtils() {
        // Will never get called.
        throw new AssertionError();
    }

    /** Forbidden Windows file names */
    private static final String[] forbiddenFNames = {"CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6",
            "COM7", "COM8", "COM9", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8",
            "LPT9"};

    /**
     * Insert File System provider name to <code>intent</code>
     * 
     * @param fsi File System
     * @param intent intent
     */
    public static void putFileSystemName(FileSystemInfo fsi, Intent intent) {
        // A non-negative resource id wins; exactly one of "name_id" and "name" is left in the
        // intent so getFileListName reads the matching one.
        if (fsi.m_nameResId >= 0) {
            intent.putExtra("name_id", fsi.m_nameResId);
            intent.removeExtra("name");
        } else {
            intent.putExtra("name", fsi.m_name);
            intent.removeExtra("name_id");
        }
    }

    /**
     * Extract file system provider name from given <code>intent</code>
     * 
     * @param intent intent
     * @param context context
     * @return File system provider name
     */
    public static String getFileListName(Intent intent, Context context) {
        String name = null;
        // "name_id" is checked first; returns null when neither extra is present.
        if (intent.hasExtra("name_id")) {
            name = context.getString(intent.getIntExtra("name_id", -1));
        } else if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name");
        }
        return name;
    }

    /**
     * @param filename Given file name with extension
     * @return file name without extension
     */
    public static String getFilenameWithoutExtension(String filename) {
        // Cuts at the last dot: "a.b.doc" gives "a.b", ".profile" gives an empty string, and a
        // name with no dot is returned unchanged.
        int dotIx = filename.lastIndexOf(".");

        if (dotIx != -1) {
            filename = filename.substring(0, dotIx);
        }
        return filename;
    }

    /**
     * 
     * Returns normalized file name with required extension
     * 
     * @param filename original file name
     * @param mimetype corresponding file mimetype
     * @return normalized file name (with required file extension)
     */
    public static String getNormalizedFileName(String filename, String mimetype) {
        String result = null;

        // Do not modify file names with extensions corresponding to the mimetype
        if (MimeTypes.matchesMime(mimetype, MimeTypes.getExtension(filename))) {
            result = filename;
        } else {
            StringBuilder sb = new StringBuilder();
            // Only the last extension is replaced; a name with no dot keeps its whole text as the
            // base.
            int dotPos = filename.lastIndexOf('.');
            if (dotPos >= 0) {
                sb.append(filename.substring(0, dotPos));
            } else {
                sb.append(filename);
            }

            String extension = MimeTypes.getExtensionForMime(mimetype);
            // An empty extension for the mimetype leaves the base name bare, with no trailing dot.
            if (extension.length() > 0) {
                extension = "." + extension;

            }
            sb.append(extension);
            result = sb.toString();
        }
        return result;
    }

    /**
     * Checks if it is a forbidden Windows file name.
     * 
     * @param name The given name for the file
     * @return true if the name matches the forbidden Windows name list
     */
    public static boolean isForbiddenWindowsName(String name) {
        for (String forbFName : ApplicationUtils.forbiddenFNames) {
            // Whole-name, case-insensitive match only: "con" matches, but "CON.txt" does not.
            if (name.equalsIgnoreCase(forbFName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the stream in 8 KB chunks, telling the listener (when there is one) the bytes done so
     * far under the file's name. A thread interrupt stops the copy with a CancellationException.
     * Neither stream is closed.
     */
    public static void streamCopy(MxFile file, InputStream in, OutputStream out, ProgressListener listener)
            throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) >= 0) {
            if (Thread.currentThread().isInterrupted()) {
                throw new CancellationException();
            }
            out.write(buffer, 0, count);
            total += count;
            if (listener != null) {
                listener.update(file.getName(), total);
            }
        }
    }
}
