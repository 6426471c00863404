/*
 * Maps its own content URIs back to file URIs and serves them to other apps.
 * getContentUriFromMxUri builds the URI, getMxUriFromContentUri and getName read it back, and
 * getFile turns it into a java.io.File. openFile opens that file with the caller's mode, query
 * answers the display name and size in a one-row cursor, and getType guesses the MIME type from
 * the name; insert, delete and update are refused.
 */
package com.lormelio.mx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.lormelio.mx.engine.FileCache;
import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import unnamed.FeatureFlags;
import unnamed.MimeTypes;

/**
 * Lets other apps (the viewers, mail) read the file manager's files. A content URI carries the
 * file's own URI and its name: content://com.lormelio.mx&lt;suffix&gt;/&lt;encoded file URI&gt;/&lt;name&gt;.
 * A local file is served as it is; a remote file from the copy in the file cache.
 */
public class MxContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.lormelio.mx" + FeatureFlags.providersSuffix;

    private static final String[] DEFAULT_COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    public static Uri getContentUriFromMxUri(MxFile file) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(file.getUri().toString()).appendPath(file.getName()).build();
    }

    /**
     * The file URI inside a content URI of this provider; any other URI is handed back as it is.
     */
    public static Uri getMxUriFromContentUri(Uri contentUri) {
        if (!AUTHORITY.equals(contentUri.getAuthority())) {
            return contentUri;
        }
        List<String> segments = contentUri.getPathSegments();
        // A URI with no path has no file URI to extract and is returned unchanged.
        if (segments.isEmpty()) {
            return contentUri;
        }
        return Uri.parse(segments.get(0));
    }

    private static String getName(Uri contentUri) {
        List<String> segments = contentUri.getPathSegments();
        // The name is the last segment; with a single segment that segment itself is used, and
        // with none the result is null.
        return segments.size() > 1 ? segments.get(segments.size() - 1) : contentUri.getLastPathSegment();
    }

    private File getFile(Uri contentUri) {
        Uri mxUri = getMxUriFromContentUri(contentUri);
        // A file-scheme URI maps straight to its path; any other scheme is looked up in the file
        // cache, and openFile and query both handle a null result.
        if ("file".equals(mxUri.getScheme())) {
            return new File(mxUri.getPath());
        }
        FileCache cache = MxApplication.getFileCache(getContext());
        return cache.get(mxUri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return MimeTypes.getMimeTypeFromName(getName(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getFile(uri);
        // A missing file is allowed only when the mode writes, in which case opening it may create
        // it.
        if (file == null || (!file.exists() && !mode.contains("w"))) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? DEFAULT_COLUMNS : projection;
        File file = getFile(uri);
        // Columns other than display name and size stay null; the size is null when there is no
        // file to measure.
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = getName(uri);
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = (file != null && file.exists()) ? Long.valueOf(file.length()) : null;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
