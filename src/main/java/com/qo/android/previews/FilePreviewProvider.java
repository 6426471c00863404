/*
 * Serves PNG preview files from the app cache through a content provider, and keeps at most 200 of
 * them. Each request names its source with a "file" query parameter, which is hashed to a stable
 * file name inside the preview directory. openFile moves that name to the front of a
 * most-recent-first list under a lock on the list, then trims the list. onCreate must run first,
 * because it creates the directory and fills the list from the files already on disk. Delete,
 * insert, query, update and getType all throw.
 */
package com.qo.android.previews;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import unnamed.FeatureFlags;
import unnamed.FileDateComparator;

public class FilePreviewProvider extends ContentProvider {
	/**
	 * Authority is the lower-cased class name followed by a suffix from the feature flags.
	 */
	public static final Uri BASE_URI = Uri.parse(
			"content://"+FilePreviewProvider.class.getName().toLowerCase()+FeatureFlags.providersSuffix);

	private static final int MAX_PREVIEWS = 200;

	/**
	 * Ordered most recent first; trimCache deletes from the tail, so the last entry counts as the
	 * oldest. It also serves as the lock for openFile.
	 */
	private final List recentFileNames = new LinkedList();

	/**
	 * Each digest byte is masked to 0..255 and written as two lowercase hex digits, so 5 becomes
	 * "05" and -1 becomes "ff". The result is always 32 characters.
	 */
	private static String md5Hex(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(s.getBytes("UTF-8"));
			StringBuilder hexString = new StringBuilder();
			for (byte element : hash) {
				String element_16 = Integer.toHexString(0xFF & element);
				if (element_16.length() == 1)
					hexString.append("0");
				hexString.append(element_16);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException ex) {
			// MD5 and UTF-8 must be present on every Java platform, so reaching either catch means
			// the runtime itself is broken.
			throw new AssertionError(ex);
		} catch (UnsupportedEncodingException ex) {
			throw new AssertionError(ex);
		}
	}

	/**
	 * Caller must hold the recentFileNames lock. Each name removed from the tail also has its file
	 * deleted.
	 */
	private void trimCache() {
		while (recentFileNames.size() > MAX_PREVIEWS) {
			String oldestName = (String)recentFileNames.remove(recentFileNames.size()-1);
			File f = new File(previewDir, oldestName);
			f.delete();
		}
	}

	private File previewDir;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean onCreate() {
		previewDir = new File(getContext().getCacheDir(), "file-previews");
		if (!previewDir.exists())
			previewDir.mkdir();
		File[] files = previewDir.listFiles();
		// After the sort, list order is whatever FileDateComparator gives, and trimCache treats
		// the last element as the one to evict first.
		Arrays.sort(files, new FileDateComparator(this));
		for (File f : files)
			recentFileNames.add(f.getName());
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws
			FileNotFoundException {
		// The same "file" value always maps to the same "<32 hex>.png" name, so a write and a
		// later read meet at one file.
		String fileName = md5Hex(uri.getQueryParameter("file"))+".png";
		File f = new File(previewDir, fileName);
		int fd;
		synchronized(recentFileNames) {
			if (mode.equals("r")) {
				fd = ParcelFileDescriptor.MODE_READ_ONLY;
				// This touches the file's modification time. It returns false when the file does
				// not exist, so a read of a preview never written fails here.
				if (!f.setLastModified(System.currentTimeMillis()))
					throw new FileNotFoundException();
			}
			else if (mode.equals("w"))  {
				fd = ParcelFileDescriptor.MODE_WRITE_ONLY;
				// Delete then create leaves an empty file, so a rewrite never keeps bytes from an
				// older preview.
				f.delete();
				try {
					f.createNewFile();
				} catch (IOException ex) {
					throw new FileNotFoundException();
				}
			}
			else 
				throw new FileNotFoundException();
			// Removing before adding keeps each name in the list only once and moves it to the
			// front.
			recentFileNames.remove(fileName);
			recentFileNames.add(0, fileName);
			trimCache();
		}
		// The descriptor is opened outside the lock, so trimming by another caller could remove
		// this file between these steps.
		return ParcelFileDescriptor.open(f, fd);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
