/*
 * Walks external storage and keeps the root plus every non-hidden directory that lists at least
 * one entry. It sorts them by path, builds an MbFolderAdapter for each, and reports folders with a
 * non-empty adapter through onFolderFound during doInBackground. onPostExecute then calls
 * onSearchFinish with whether any folder had entries. The listener is also cast to Context for the
 * adapters, so it must be one.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import unnamed.BackgroundTask;

public class FileSearchAsyncTask extends BackgroundTask<Void, Void, Boolean> {
	private LinkedList<File> directories = new LinkedList<File>();
	private FileSearchResultListener listener;
	private boolean hasResults;

	public FileSearchAsyncTask(FileSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Recurses into each non-hidden subdirectory, including empty ones, so deeper folders are
	 * still found. A null listing, as for an unreadable directory, stops that branch.
	 */
	private void collectDirectories(File path) {
		File[] subdirs = path.listFiles();

		if (subdirs == null) {
			return;
		}

		for (File dir : subdirs) {
			if (dir.isDirectory() && !dir.isHidden()) {
				File[] files = dir.listFiles();
				int numberOfFiles = files == null ? 0 : files.length;
				if (numberOfFiles > 0) {
					directories.add(dir);
				}
				collectDirectories(dir);
			}
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File root = Environment.getExternalStorageDirectory();
		// The root is added without the non-empty check that subdirectories get.
		directories.add(root);
		collectDirectories(root);

		Collections.sort(directories, new FolderPathComparator(this));

		for (File dir : directories) {
			MbFolderAdapter adapter = new MbFolderAdapter(
					(Context) listener, Uri.fromFile(dir));
			// hasResults is set even when the listener is null, so onPostExecute reports it
			// correctly.
			hasResults |= adapter.getCount() != 0;
			if (listener != null && adapter.getCount() != 0) {
				listener.onFolderFound(dir, adapter);
			}
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onSearchFinish(this, hasResults);
		}
	}

	/**
	 * Orders the folders found by a FileSearchAsyncTask by name, ignoring case, the storage root first
	 * as the shortest path.
	 */
	static class FolderPathComparator implements Comparator<File> {
		private final FileSearchAsyncTask task;

		FolderPathComparator(FileSearchAsyncTask task) {
			this.task = task;
		}

		@Override
		public int compare(File a, File b) {
			// A path that is a prefix of another sorts first. For example, the root sorts before
			// any folder beneath it.
			return a.getPath().compareToIgnoreCase(b.getPath());
		}
	}
}
