/*
 * Converts between MxFile objects and rows of the recent-documents table. getContentValues
 * flattens an item for insertion, and makeFromCursor rebuilds an item from the cursor's current
 * row. getType sorts an item by mime type into the integer code stored in the type column, which
 * RecentFiles uses to trim and filter lists per kind of document.
 */
package com.lormelio.mx.engine.recentdocs;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

import java.util.Calendar;
import java.util.Date;

import unnamed.MimeTypes;

public class MxFileHelper {

	public static ContentValues getContentValues(MxFile item, int type) {
		ContentValues cv = new ContentValues();

		cv.put(DataBaseHelper.KEY_RD_NAME, item.getName());
		cv.put(DataBaseHelper.KEY_RD_MIME_TYPE, item.getMimeType());
		// The item must have a URI; it is stored as text and is the column that identifies the
		// row.
		cv.put(DataBaseHelper.KEY_RD_URI, item.getUri().toString());

		// Missing dates are stored as SQL NULL, which makeFromCursor turns back into null dates.
		cv.put(DataBaseHelper.KEY_RD_CREATED, item.getCreated() != null ? item.getCreated().getTime() : null);
		cv.put(DataBaseHelper.KEY_RD_MODIFIED, item.getModified() != null ? item.getModified().getTime() : null);
		cv.put(DataBaseHelper.KEY_RD_SIZE, item.getSize());

		// An item with no last-opened time gets the current time, which puts it first in the
		// provider's newest-first listing.
		if (item.getLastOpened() == null) {
			cv.put(DataBaseHelper.KEY_RD_LAST_OPENED, Calendar.getInstance().getTimeInMillis());
		} else {
			cv.put(DataBaseHelper.KEY_RD_LAST_OPENED, item.getLastOpened().getTime());
		}

		cv.put(DataBaseHelper.KEY_RD_TYPE, type);
		return cv;
	}

	public static int getType(MxFile item) {
		return getType(item.getMimeType());
	}

	public static MxFile makeFromCursor(Cursor cursor) {
		return new MxFile.Builder()
				.setName(cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_NAME)))
				.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_MIME_TYPE)))
				.setUri(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_URI))))
				.setCreated(cursor.isNull(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_CREATED)) ? null : new Date(cursor.getLong(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_CREATED))))
				.setModified(cursor.isNull(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_MODIFIED)) ? null : new Date(cursor.getLong(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_MODIFIED))))
				.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_SIZE)))
				.setLastOpened(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_LAST_OPENED))))
				.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_LAST_OPENED)))
				.build();
	}

	// Maps a mime type to the stored document type code.
	private static int getType(String mime) {
		// The checks run in this order, so a mime type accepted by both the word or text test and
		// a later test gets 0. The codes are 0 for word or text, 1 for presentation, 2 for excel,
		// 3 for pdf and 4 for anything else.
		int type;
		if (MimeTypes.isWord(mime) || MimeTypes.isText(mime)) {
			type = 0;
		} else {
			if (MimeTypes.isExcel(mime)) {
				type = 2;
			} else {
				if (MimeTypes.isPresentation(mime)) {
					type = 1;
				} else {
					if (MimeTypes.isPdf(mime)) {
						type = 3;
					} else {
						type = 4;
					}
				}
			}
		}
		return type;
	}
}
