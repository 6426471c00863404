/*
 * Keeps a capped list of recently opened documents in RecentDocsProvider, reached through the
 * ContentResolver. add inserts an entry, or replaces the existing one by URI, and then trims the
 * list to maxCount. The get methods read rows newest first, and the remove and clear methods
 * delete through the delete URI. Every public method is synchronized on the instance, so calls
 * made through one instance run one at a time.
 */
package com.lormelio.mx.engine.recentdocs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.StreamUtils;
import unnamed.FeatureFlags;

public class RecentFiles {

	private static final String TAG = RecentFiles.class.getSimpleName();

	private ContentResolver resolver;
	private String countQuery = "?count=";

	private final int maxCount;

	public RecentFiles(int maxCount, Context context) {
		resolver = context.getContentResolver();
		this.maxCount = maxCount;

		// Migrates a list saved by an older version into the database.
		File file = new File(context.getFilesDir(), "recentFiles.ser");
		// A file that exists but cannot be read is deleted inside loadFile. The delete here runs
		// only when the entries were added without an exception.
		if (file.exists()) {
			try {
				loadFile(file);
				file.delete();
			} catch (Exception e) {
				Log.e(TAG, "Could not load recent files list from file ", e);
			}
		}
	}

	private Uri buildDeleteUri(int numToSave) {
		// Example: numToSave 20 gives .../recent_delete?count=20, which keeps the 20 newest
		// matching rows, while 0 deletes every matching row.
		return Uri.parse(RecentDocsProvider.RECENT_FILES_DELETE_URI + countQuery + numToSave);
	}

	private static ArrayList readFromCursor(Cursor cursor) {
		ArrayList results = new ArrayList();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				results.add(MxFileHelper.makeFromCursor(cursor));
			}
			cursor.close();
		}
		return results;
	}

	private synchronized void loadFile(File file) {
		ArrayList<MxFile> items = new ArrayList<MxFile>();
		ObjectInputStream is = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			is = new ObjectInputStream(new BufferedInputStream(fis, 8096));
			// The file must hold one serialized ArrayList of MxFile; anything else goes to the
			// catch and leaves items empty.
			items.addAll((ArrayList<MxFile>) is.readObject());
		} catch (Exception e) {
			Log.e(TAG, "Could not load recent files list from file.", e);
			file.delete();
		} finally {
			StreamUtils.closeInputStream(is);
			// If creating the ObjectInputStream failed, is stays null and the raw file stream has
			// to be closed on its own; otherwise closing is also closes the streams it wraps.
			if (is == null) {
				StreamUtils.closeInputStream(fis);
			}
		}
		for (MxFile item : items) {
			// Each item goes through add, so the migrated list is trimmed to maxCount like any
			// other insert.
			add(new MxFile.Builder(item).build());
		}
	}

	public synchronized void add(MxFile item) {
		int type = MxFileHelper.getType(item);
		ContentValues cv = MxFileHelper.getContentValues(item, type);
		resolver.insert(RecentDocsProvider.RECENT_FILES_URI, cv);

		// With per-type trimming, only rows of the new item's type count toward maxCount;
		// otherwise all rows share one limit.
		if (FeatureFlags.hasQORecentTypes) {
			resolver.delete(buildDeleteUri(maxCount), DataBaseHelper.KEY_RD_TYPE + "=?", new String[] { String.valueOf(type) });
		} else {
			resolver.delete(buildDeleteUri(maxCount), null, null);
		}
	}

	public synchronized void clear() {
		resolver.delete(buildDeleteUri(0), null, null);
	}

	public synchronized void clear(int type) {
		resolver.delete(buildDeleteUri(0), DataBaseHelper.KEY_RD_TYPE + "=?", new String[] { String.valueOf(type) });
	}

	public synchronized ArrayList get(int type) {
		Cursor results = resolver.query(RecentDocsProvider.RECENT_FILES_URI, null, DataBaseHelper.KEY_RD_TYPE + "=?",
				new String[] { String.valueOf(type) }, null);
		return readFromCursor(results);
	}

	public synchronized MxFile[] get() {
		Cursor results = resolver.query(RecentDocsProvider.RECENT_FILES_URI, null, null, null, null);
		List<MxFile> list = readFromCursor(results);
		return list.toArray(new MxFile[list.size()]);
	}

	public synchronized boolean remove(Uri uri) {
		int numRowsDeleted = resolver.delete(RecentDocsProvider.RECENT_FILES_DELETE_URI, DataBaseHelper.KEY_RD_URI + "=?",
				new String[] { uri.toString() });
		// No count is given here, so the offset is 0 and every row with this URI is removed.
		return numRowsDeleted != 0;
	}

	public synchronized void removedRecentFilesForDeletedAccount(String scheme) {
		// Works on a snapshot from get(), so the deletes do not disturb the loop.
		List<MxFile> recentFiles = Arrays.asList(get());
		for (MxFile recentFile : recentFiles) {
			Uri uri = recentFile.getUri();
			if (uri.getScheme().equals(scheme)) {
				remove(uri);
			}
		}
	}

	public synchronized void updateLocalFiles() {

		List<MxFile> recentFiles = Arrays.asList(get());

		for (MxFile item : recentFiles) {

			Uri uri = item.getUri();
			// Only file-scheme entries are checked against the disk; entries with other schemes
			// are left as stored.
			if (uri.getScheme().equals("file")) {

				File file = new File(uri.getPath());
				if (!file.exists()) {
					remove(uri);
					continue;
				}

				// Re-adding replaces the row with the same URI and trims the list again. A row
				// stored without a modified date gets the file's date.
				if (item.getModified() == null || file.lastModified() != item.getModified().getTime()) {
					add(new MxFile.Builder(item).setModified(new Date(file.lastModified())).build());
				}
			}

		}
	}
}
