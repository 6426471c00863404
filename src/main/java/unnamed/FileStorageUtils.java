package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Helpers for file names, storage path prefixes, media store entries and copying content to files.
 */
public class FileStorageUtils {

    /**
     * isValidFileName rejects every entry here and sanitizeFileName replaces each with a space, so
     * both follow this one list.
     */
    private static final String[] unsupported = {
        "\\", "/", ":", "*", "?", "\"", "<", ">", "|", "\t", "\n", "\r",
    };

    /**
     * Compared case-insensitively against the whole name only, so "con" is rejected but "con.txt"
     * passes.
     */
    private static final String[] forbiddenFNames = {
        "CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7",
        "COM8", "COM9", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9",
    };

    /** mappings between external (english) and internal prefixes */
    public static String[] Prefixes_ext = {
            "Recent documents",        //$NON-NLS-1$
            "Memory card",             //$NON-NLS-1$
            "Phone memory",            //$NON-NLS-1$
            "tests",                   //$NON-NLS-1$
            "res",                     //$NON-NLS-1$
            "Internal storage",        //$NON-NLS-1$
            "Phone storage"            //$NON-NLS-1$
    };

    /**
     * Index-aligned with Prefixes_ext. initStoragePrefixes may overwrite entries 1, 2, 5 and 6,
     * stored without a leading slash.
     */
    public static String[] Prefixes_int = {
            "recents",
            "sdcard",
            "data",
            "tests",
            "res",
            "sdcard1",
            "emmc"
    };

    /**
     * These two arrays stay null-filled until initStoragePrefixes runs, and toExternalPath and
     * toInternalPath read them, so it must run first.
     */
    public static String[] Prefixes_int_slash = new String[Prefixes_int.length];

    public static String[] Prefixes_ext_slash = new String[Prefixes_ext.length];

    // the first element '*' denotes all files
    private static final ArrayList allExtensions = new ArrayList();
    static {
        allExtensions.add("*");
    }

    /**
     * findMediaUri returns the first hit in this order: external images, audio and video, then
     * internal ones.
     */
    private static final Uri[] MEDIA_CONTENT_URIS = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Images.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
            MediaStore.Video.Media.INTERNAL_CONTENT_URI};

    /**
     * Returns -1 when the query gives no cursor or no row. The cursor is closed on every path.
     */
    private static long queryMediaId(ContentResolver resolver, Uri uri, String absolutePath) {
        String[] projection = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };
        String selection = MediaStore.MediaColumns.DATA + "=?"; //$NON-NLS-1$
        String[] selectionArgs = { absolutePath };
        Cursor c = null;
        try {
            c = resolver.query(uri, projection, selection, selectionArgs, null);
            if (c == null) {
                return -1;
            }
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Find the media content uri for the file.
     * @param f - the file to get the content uri for
     * @return the content uri for a given file in the mediastore or null if it is not present
     */
    public static Uri getMediaUri(Context context, File f) {
        // Fills the slash prefix arrays that toInternalPath relies on.
        initStoragePrefixes(context);
        final String absolutePath = FileStorageUtils.toInternalPath(f.getPath());
        return findMediaUri(context, absolutePath);
    }

    /**
     * Find the media content uri for the file.
     * @param absolutePath - the (absolute path) to get the content uri for
     * @return the content uri for a given file in the mediastore or null if it is not present
     */
    public static Uri findMediaUri(Context context, String absolutePath) {
        final ContentResolver contentResolver = context.getContentResolver();
        for (Uri contentUri : MEDIA_CONTENT_URIS) {
            long id = queryMediaId(contentResolver, contentUri, absolutePath);
            // An id of 0 is treated as not found, like -1.
            if (id > 0) {
                return ContentUris.withAppendedId(contentUri, id);
            }
        }
        return null;
    }

    /**
     * The result always ends with "/". The model "sec_aries" gets an extra "sd/" level.
     */
    public static String getSdCardPath(Context context) {
        String sdCardDir = context.getString(ResourceHelper.getStringId("sdcard_path_to_store")); //$NON-NLS-1$
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"; //$NON-NLS-1$
        if(android.os.Build.MODEL.equals("sec_aries")) { //$NON-NLS-1$
            return sdcardPath + "sd/" + sdCardDir + "/"; //$NON-NLS-1$ //$NON-NLS-2$ 
        }
        return sdcardPath + sdCardDir + "/"; //$NON-NLS-1$
    }

    /**
     * Verify whether the given file name ends with the required extension. A name without
     * extension gets it appended; a name with another extension shows an error dialog.
     * @param   ext The extension to end the file with, including the period, e.g. ".txt"
     * @param   fName The file name to check
     * @return  the file name ending with ext, or null if it has a different extension
     */
    public static String ensureExtension(Context context, String ext, String fName) {
        // getExtension lower-cases and ext is compared ignoring case. With ext ".txt": "notes"
        // gives "notes.txt", "notes.TXT" is kept as is, "notes.doc" shows the dialog and gives
        // null.
        String actualExt = FileStorageUtils.getExtension(fName);
        if (actualExt.equals("")) { //$NON-NLS-1$
            return fName + ext;
        } else if (!ext.equalsIgnoreCase(actualExt)) {
            String badExtMsg = context.getString(ResourceHelper.getStringId("Bad_extension")); //$NON-NLS-1$
            AlertDialogBuilder.create(context).setMessage((CharSequence) (badExtMsg + " " + actualExt + "!")) //$NON-NLS-1$ //$NON-NLS-2$
                    .setPositiveButton(android.R.string.ok, new OkCancelDialogListener()).build().show();
            return null;
        }
        return fName;
    }

    /**
     * Gets the extension of a file name, like ".png" or ".jpg".
     *
     * @param uri
     * @return The lower-cased extension of the file name, with leading point, or an empty String
     *         if there is none.
     */
    public static String getExtension(String uri) {
        String extension = ""; //$NON-NLS-1$
        String filename = uri;
        // Uses the last dot in the whole string: "a.tar.gz" gives ".gz", and ".profile" gives
        // ".profile".
        int dot = filename.lastIndexOf("."); //$NON-NLS-1$
        if (dot != -1) {
            extension = filename.substring(dot);
        }
        extension = extension.toLowerCase();
        return extension;
    }

    /**
     * Mode -1 gives "", modes below 1000 return the folder unchanged, and from 1000 on the first
     * matching internal prefix becomes its external name.
     */
    static String mapPathPrefix(String currentFolderString, int mode) {
        String str = "";
        if (mode != -1) {
            if (mode < 1000) {
                str = currentFolderString;
            } else {
                boolean found = false;
                for (int i = 0; i < Prefixes_int.length; i++) {
                    if (currentFolderString.startsWith(Prefixes_int[i])) {
                        str = currentFolderString.replaceFirst(Prefixes_int[i], Prefixes_ext[i]);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    str = currentFolderString;
                }
            }

        }

        return str;
    }
    
    /**
     * Only FileInputStream is accepted. The returned buffer starts at position 0, and files over
     * Integer.MAX_VALUE bytes are rejected.
     */
    public static ByteBuffer mapFile(InputStream inputStream) throws IOException {
        if (inputStream instanceof FileInputStream) {
            FileInputStream fis = (FileInputStream) inputStream;
            FileChannel fc = fis.getChannel();
            long size = fc.size();
            if (size > Integer.MAX_VALUE) {
                throw new InvalidParameterException("Files larger 2GB not supported");
            }
            ByteBuffer bb;
            // Files below 1 MB are read into a direct buffer instead of being mapped
            if (size < 1024*1024) {
                bb = ByteBuffer.allocateDirect((int) size);
                fc.read(bb);
                // The read leaves the position at the end, so it is reset for the caller.
                bb.rewind();
            } else {
                // Mapped read-only, so writing to the buffer throws.
                bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
            return bb;
        } else {
            Log.error("Mapping generic InputStream is not supported yet");
            throw new InvalidParameterException("InputStream not supported");
        }
    }
    
    /**
     * Initializes the internal and external storage prefixes for the current device.
     * @param context the context of the software window
     */
    @SuppressWarnings("unchecked")
    public static void initStoragePrefixes(Context context) {
        // With no context, all prefixes and the slash arrays are left unchanged.
        if (context == null) return;
        if (!FeatureFlags.hasHPSDCardRoot) {
            // The leading slash is dropped ("/mnt/sdcard" becomes "mnt/sdcard") because the slash
            // arrays add it back.
            FileStorageUtils.Prefixes_int[1] = Environment.getExternalStorageDirectory().getPath().substring(1);
            FileStorageUtils.Prefixes_ext[1] = context.getString(ResourceHelper.getStringId("memory_card")); //$NON-NLS-1$
        } else {
            try {
                    // Loaded by reflection. Any failure is swallowed and the earlier prefixes
                    // stay; paths needs at least two entries.
                    Class helperClass = Class.forName("com.qo.android.hp.SDCardHelper"); //$NON-NLS-1$
                    Object helper = helperClass.newInstance();
                    Method m = helperClass.getDeclaredMethod("getVolumeMountPoints", new Class[] { Context.class }); //$NON-NLS-1$
                    String[] paths = (String[]) m.invoke(helper, new Object[] { context });
                    FileStorageUtils.Prefixes_int[1] = paths[0];
                    FileStorageUtils.Prefixes_ext[1] = context.getString(ResourceHelper.getStringId("memory_card_int")); //$NON-NLS-1$
                    FileStorageUtils.Prefixes_int[5] = paths[1];
                    FileStorageUtils.Prefixes_ext[5] = context.getString(ResourceHelper.getStringId("memory_card_int_1")); //$NON-NLS-1$
                } catch (Exception e) {
                }
        }
        if (FeatureFlags.hasHTCFilePicker) {
            try {
                String val = ""; //$NON-NLS-1$
                // the root is only queried from SDK 6 on
                if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 6) {
                    Class helperClass = Class.forName("com.qo.android.htc.RootSettings"); //$NON-NLS-1$
                    Object helper = helperClass.newInstance();
                    Method m = helperClass.getDeclaredMethod("getRootInt", new Class[] {}); //$NON-NLS-1$
                    val = (String) m.invoke(helper, new Object[] {});
                }
                // An empty root keeps the default internal prefix, but the external label is still
                // set.
                if (!"".equals(val)) { //$NON-NLS-1$
                    if (val.startsWith(File.separator)) {
                        val = val.substring(1);
                    }
                    FileStorageUtils.Prefixes_int[6] = val;
                }
                FileStorageUtils.Prefixes_ext[6] = "Phone storage"; //$NON-NLS-1$
            } catch (Exception e) {
            }
        }
        if (FeatureFlags.hasPhoneMemoryRoot) {
            String val = context.getFilesDir().getAbsolutePath();
            // remove "/"
            val = val.substring(1);
            FileStorageUtils.Prefixes_int[2] = val;
            FileStorageUtils.Prefixes_ext[2] = context.getString(ResourceHelper.getStringId("phone_memory")); //$NON-NLS-1$
        }
        FileStorageUtils.Prefixes_ext[0] = context.getString(ResourceHelper.getStringId("recent_documents")); //$NON-NLS-1$
        // Must run after every override above, since the slash forms copy the final values.
        for (int i = 0; i < Prefixes_int_slash.length; i++) {
            Prefixes_int_slash[i] = "/" + FileStorageUtils.Prefixes_int[i]; //$NON-NLS-1$
            Prefixes_ext_slash[i] = "/" + FileStorageUtils.Prefixes_ext[i]; //$NON-NLS-1$
        }
    }
    
    /**
     * informs mediascanner to update or clean the media database.
     * @param context, the current application context
     * @param f, the file or directory to update and scan it's contents
     */
    public static void updateMediaStore(Context context, File f) {
        try {
            // Brings an external-form path into the internal form with a leading slash before it
            // is matched against the stored DATA column.
            final String absolutePath = toInternalPath(f.getPath());
            // remove selected
            removeFromMediaStore(context, absolutePath);
        } catch (Exception ex) {
            Log.e(FileStorageUtils.class.getSimpleName(), "Unable update mediastore ", ex); //$NON-NLS-1$
        }
    }

    /**
     * remove the file at the given path from the media store database or recursively all
     * files at a given directory path, then rescan it if it still exists.
     * @param context
     * @param absolutePath
     */
    public static void removeFromMediaStore(Context context, String absolutePath) {
        // Rows matching the path or anything below it get an empty DATA value. Then every row with
        // empty DATA is deleted from that table.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ""); //$NON-NLS-1$
        final ContentResolver contentResolver = context.getContentResolver();
        // The second pattern matches entries inside the path when it is a directory.
        final String[] paths = { absolutePath, absolutePath + File.separator + "%" }; //$NON-NLS-1$
        for (Uri contentUri : MEDIA_CONTENT_URIS) {
            if (contentResolver.update(contentUri, values, MediaStore.MediaColumns.DATA
                    + " = ? OR " + MediaStore.MediaColumns.DATA + " LIKE ?", paths) > 0) { //$NON-NLS-1$ //$NON-NLS-2$
                contentResolver.delete(contentUri, MediaStore.MediaColumns.DATA + " = ''", null); //$NON-NLS-1$
            }
        }
        // Only a path that still exists is rescanned; MediaScanClient walks it recursively.
        File folder = new File(absolutePath);
        if (folder.exists()) {
            new MediaScanClient(context, folder);
        }
    }
    
    /**
     * Utility method to check if a potential file name is a valid name
     * @param fileName filename to check
     * TODO are all these checks really necessary?
     */
    public static boolean isValidFileName(Context context, String fileName) {
        // 1. check for unsupported character in file path
        for (int i = 0; i < unsupported.length; i++) {
            // The first unsupported character found, in list order, is the one reported.
            if (fileName.contains(unsupported[i])) {
                return FileStorageUtils.showErrorDialog(
                        context,
                        context.getString(ResourceHelper
                                .getStringId("unsupported_character")) + " " + unsupported[i]); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // 2. check for forbidden file names
        for (int i = 0; i < forbiddenFNames.length; i++) {
            if (fileName.equalsIgnoreCase(forbiddenFNames[i])) {
                return FileStorageUtils.showErrorDialog(
                        context,
                        context.getString(ResourceHelper
                                .getStringId("forbidden_filename")) + " " + forbiddenFNames[i]); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // 3. check whether the name of the file is empty
        if (FileStorageUtils.getBaseName(fileName).trim().length() == 0) {
            // The extension is ignored here, so ".txt" and "  .doc" are rejected while "a."
            // passes.
            return FileStorageUtils
                    .showErrorDialog(
                            context,
                            context.getString(ResourceHelper.getStringId("enter_name"))); //$NON-NLS-1$
        }

        // 4. check whether the name of the file is longer than 223 bytes
        if (fileName.trim().getBytes().length > 223) {
            // The limit counts encoded bytes, not characters. In UTF-8 a three-byte character uses
            // three of the 223.
            return FileStorageUtils.showErrorDialog(
                    context,
                    context.getString(ResourceHelper
                            .getStringId("filename_too_long"))); //$NON-NLS-1$
        }
        // True only when all checks pass. Every false result has already shown a dialog.
        return true;
    }
            
    /**
     * Throws IOException if the uri cannot be opened. Returns false and deletes the partial file
     * when the thread is interrupted mid-copy.
     */
    public static boolean copyUriToFile(File f, Uri uri, Context context) throws IOException {
        ContentResolver cr = context.getContentResolver();
        InputStream is = null;
        try {
            is = cr.openInputStream(uri);
        } catch (FileNotFoundException e) {
            Log.error(e);
        }
        if (is == null) {
            throw new IOException();
        }
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        boolean result = true;
        try {
            // An existing file is overwritten, since FileOutputStream truncates it.
            f.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(f), PackageReader.CHUNK_SIZE);
            bis = new BufferedInputStream(is);
            int len;
            final byte[] buffer = new byte[4096];
            // The loop stops when read returns 0 or -1.
            while ((len = bis.read(buffer)) > 0) {
                // Thread.interrupted clears the interrupt flag, so callers see only the false
                // result.
                if (Thread.interrupted()) {
                    result = false;
                    break;
                }
                bos.write(buffer, 0, len);
            }
        } finally {
            StreamUtils.closeOutputStream(bos);
            StreamUtils.closeInputStream(bis);
            StreamUtils.closeInputStream(is);
            if (!result) {
                // copy required but interrupted
                // delete partial file
                f.delete();
            }
        }
        return result;
    }
    
    public static boolean isContentUri(String str) {
        return str.startsWith("content://"); //$NON-NLS-1$
    }
    
    /**
     * Always returns false so validation checks can return its result directly.
     */
    static private boolean showErrorDialog(Context context, String messageStr) {

        // reporf invalid filename
        AlertDialogBuilder.create(context).setMessage((CharSequence) messageStr).setPositiveButton(android.R.string.ok,
                new CancelOnClickListener()).build().show();

        // invalid name entered
        return false;
    }
    
    /**
     * Replace all of the reserved file name characters with spaces
     * @param src source file name
     * @return a string that does not contain any of the reserved characters
     */
    public static String sanitizeFileName(String src) {
        // Each reserved character becomes one space, so "a/b:c" gives "a b c". Forbidden names are
        // not changed.
        String replaced = src;

        for (int i = 0; i < unsupported.length; i++) {
            if (replaced.contains(unsupported[i])) {
                replaced = replaced.replace(unsupported[i], " "); //$NON-NLS-1$
            }
        }
        return replaced;
    }
    
    /**
     * Converts a path from the canonical (with internal prefixes) form to the correct
     * form of the current execution context
     * @param intPath    Path in the canonical form
     * @return           Converted path
     */
    public static String toExternalPath(String intPath) {

        // Matches the slash form but writes the external name without a slash. With default tables
        // "/data/x" gives "Phone memory/x". Only the first match is used.
        String s = intPath;

        for (int i = 0; i < Prefixes_int.length; i++) {
            if (intPath.startsWith(Prefixes_int_slash[i])) {
                s = intPath.replaceFirst(Prefixes_int_slash[i], Prefixes_ext[i]);
                break;
            }
        }

        return s;
    }

    /**
     * Converts a path from the correct form of the current execution context to the
     * canonical (with internal prefixes) form
     * @param extPath    Path in the external form
     * @return           Converted path
     */
    public static String toInternalPath(String extPath) {

        // Accepts both "Phone memory/x" and "/Phone memory/x". Both give "/data/x" with default
        // tables, so it reverses toExternalPath.
        String s = extPath;

        for (int i = 0; i < Prefixes_ext.length; i++) {
            if (extPath.startsWith(Prefixes_ext[i])) {
                s = extPath.replaceFirst(Prefixes_ext[i], Prefixes_int_slash[i]);
                break;
            } else if (extPath.startsWith(Prefixes_ext_slash[i])) {
                s = extPath.replaceFirst(Prefixes_ext_slash[i], Prefixes_int_slash[i]);
                break;
            }
        }

        return s;
    }

    /**
     * retrieve the title of the file without the suffix. 
     * @param filename
     * 
     * @return The file name without its extension.
     */
    public static String getBaseName(String filename) {
        // Cuts at the last dot, so "a.tar.gz" gives "a.tar". Directories in the path stay part of
        // the result.
        String line = filename;
        int indexOfPoint = line.lastIndexOf("."); //$NON-NLS-1$
        return (indexOfPoint != -1) ? line.substring(0, indexOfPoint) : line;
    }

    /**
     *  prevent overwriting a file.
     *  @param filePath
     *  @return A file name that is not already taken.
     */
    public static String uniqueFileName(String filePath) {
        // Existence is only checked; nothing is created. If "/d/r.pdf" exists, it tries
        // "/d/r-1.pdf", "/d/r-2.pdf" and so on, with the extension lower-cased.
        int sep = filePath.lastIndexOf(File.separatorChar);
        String extension = FileStorageUtils.getExtension(filePath.substring(sep + 1));
        String filename = filePath.substring(0, sep + 1) + FileStorageUtils.getBaseName(filePath.substring(sep + 1));
        File fileTest = new File(filePath);
        String uniqueName = filePath;
        int i = 1;
        while (fileTest.exists()) {
            uniqueName = filename + "-" + i + extension; //$NON-NLS-1$
            fileTest = new File(uniqueName);
            ++i;
        }
        return uniqueName;
    }
}
