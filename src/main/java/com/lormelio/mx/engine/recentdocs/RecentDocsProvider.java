/*
 * Content provider over the recent-documents table, with two paths. The list URI serves
 * newest-first queries, and its inserts replace any row that has the same document URI. The delete
 * URI removes every matching row beyond the newest N, where N comes from its count parameter. The
 * database is opened once in onCreate and held in a field that delete, insert and query share.
 * After a delete, both the delete URI and the list URI are notified, so cursors watching the list
 * URI reload.
 */
package com.lormelio.mx.engine.recentdocs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.FeatureFlags;

public class RecentDocsProvider extends ContentProvider {

	private static final int RECENT_LIST = 1;
	private static final int RECENT_DELETE = 2;
	private static final String TABLE_NAME = "recent_files";

	/**
	 * The authority joins the package name with a suffix taken from FeatureFlags; the matcher
	 * below and both public URIs use this same string.
	 */
	public static final String CONTENT_URI_BASE = "com.lormelio.mx.engine.recentdocs" + FeatureFlags.providersSuffix;

	public static final Uri RECENT_FILES_URI = Uri.parse("content://" + RecentDocsProvider.CONTENT_URI_BASE + "/recents");
	public static final Uri RECENT_FILES_DELETE_URI = Uri.parse("content://" + RecentDocsProvider.CONTENT_URI_BASE + "/recent_delete");

	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(CONTENT_URI_BASE, "recents", RECENT_LIST);
		uriMatcher.addURI(CONTENT_URI_BASE, "recent_delete", RECENT_DELETE);
	}

	private SQLiteDatabase msDatabase;
	private String msTableName;

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int result = 0;
		switch (uriMatcher.match(uri)) {
			case RECENT_DELETE:
				// With no count parameter the offset is 0, so every matching row is deleted; a
				// count that is not a number throws NumberFormatException.
				String num = uri.getQueryParameter("count");
				int offset = (num == null) ? 0 : Integer.parseInt(num);

				// Deletes all rows past the first "count" most recently opened ones.
				if (TextUtils.isEmpty(where)) {
					where = DataBaseHelper.KEY_RD_ID + "  in (select _id from " + msTableName + " order by "
							+ DataBaseHelper.KEY_RD_LAST_OPENED + " desc"
							+ " limit (select count(+_id)  from " + msTableName + ") offset " + offset + ")";
				} else {
					where = DataBaseHelper.KEY_RD_ID + "  in (select _id from " + msTableName + " where " + where + " order by "
							+ DataBaseHelper.KEY_RD_LAST_OPENED + " desc"
							+ " limit (select count(+_id)  from " + msTableName + ") offset " + offset + ") AND " + where;

					// The selection appears twice, so its arguments are needed twice.
					String[] tmpArgs = null;
					// Example: the selection rd_type=? with args {"2"} becomes args {"2", "2"},
					// one copy for the subquery and one for the trailing AND clause.
					if (whereArgs != null) {
						tmpArgs = new String[2 * whereArgs.length];
						System.arraycopy(whereArgs, 0, tmpArgs, 0, whereArgs.length);
						System.arraycopy(whereArgs, 0, tmpArgs, whereArgs.length, whereArgs.length);
					}
					whereArgs = tmpArgs;
				}
				// Example: with 12 rows and count=10, the subquery uses limit 12 offset 10 and
				// returns the two oldest ids, so two rows are deleted.
				result = msDatabase.delete(msTableName, where, whereArgs);
				getContext().getContentResolver().notifyChange(uri, null);
				getContext().getContentResolver().notifyChange(RECENT_FILES_URI, null);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case RECENT_LIST:
				return "vnd.android.cursor.dir/vnd.com.lormelio.mx.engine.recentdocs.recent";
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (uriMatcher.match(uri)) {
			case RECENT_LIST:
				// replace settles the UNIQUE URI conflict by deleting the old row and inserting a
				// new one, so a re-added document gets a new _id. replace returns -1 on failure,
				// and this method then returns null.
				long id = msDatabase.replace(TABLE_NAME, DataBaseHelper.KEY_RD_ID, values);
				if (id > 0) {
					return ContentUris.withAppendedId(uri, id);
				} else {
					return null;
				}
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
		}

	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		// Getting a writable database runs DataBaseHelper.onCreate the first time, so the table
		// exists before any query, insert or delete.
		msDatabase = dbHelper.getWritableDatabase();
		msTableName = TABLE_NAME;
		return (msDatabase != null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
			case RECENT_LIST:
				SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
				sqlBuilder.setTables(msTableName);

				String orderBy;
				// Callers that pass no sort order get rows by last-opened time, newest first;
				// RecentFiles always passes none.
				if (TextUtils.isEmpty(sortOrder)) {
					orderBy = DataBaseHelper.KEY_RD_LAST_OPENED + " desc";
				} else {
					orderBy = sortOrder;
				}

				cursor = sqlBuilder.query(msDatabase,// Database
						projection, // Table Columns
						where, // the columns for the where clause
						whereArgs, // the value for the where clause
						null, // don't group the rows
						null, // don't filter by row groups
						orderBy); // sort
				// The cursor watches the queried URI, and the delete path notifies the list URI.
				cursor.setNotificationUri(getContext().getContentResolver(), uri);

				break;
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		return 0;
	}
}
