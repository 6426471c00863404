/*
 * Creates and opens the SQLite database that holds the recent-documents list. The list lives in a
 * single table, and its column names are public constants so that RecentDocsProvider, MxFileHelper
 * and RecentFiles build rows, queries and selections from the same names.
 */
package com.lormelio.mx.engine.recentdocs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	public static final String RECENT_DOCS_TABLE = "recent_files";

	public static final String KEY_RD_ID = "_id";
	public static final String KEY_RD_NAME = "rd_name";
	public static final String KEY_RD_MIME_TYPE = "rd_mime_type";
	public static final String KEY_RD_URI = "rd_uri";
	public static final String KEY_RD_CREATED = "rd_created";
	public static final String KEY_RD_MODIFIED = "rd_modified";
	public static final String KEY_RD_SIZE = "rd_size";
	public static final String KEY_RD_LAST_OPENED = "rd_last_opened";
	public static final String KEY_RD_DESC = "rd_description";
	public static final String KEY_RD_TYPE = "rd_type";

	/**
	 * Passed to SQLiteOpenHelper; when this number is higher than the version stored in the
	 * database file, SQLiteOpenHelper calls onUpgrade.
	 */
	private static int DATABASE_VERSION = 3;

	public DataBaseHelper(Context context) {
		super(context, "mx_recent_files.db", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint on the URI column keeps one row per document URI.
		// RecentDocsProvider.insert uses replace, so inserting the same URI again drops the old
		// row instead of failing.
		db.execSQL("create table " + RECENT_DOCS_TABLE + " (" + KEY_RD_ID + " integer primary key autoincrement, " + KEY_RD_NAME
				+ " text, " + KEY_RD_MIME_TYPE + " text, " + KEY_RD_URI + " text, " + KEY_RD_CREATED + " long, " + KEY_RD_MODIFIED
				+ " long, " + KEY_RD_LAST_OPENED + " long, " + KEY_RD_SIZE + " int, " + KEY_RD_DESC + " text, " + KEY_RD_TYPE
				+ " int,  UNIQUE (" + KEY_RD_URI + "));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
