package com.lormelio.mx.mbrowser;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the folders found by a FileSearchAsyncTask by name, ignoring case, the storage root first
 * as the shortest path.
 */
class FileSearchAsyncTask$1 implements Comparator<File> {
	private final FileSearchAsyncTask task;

	FileSearchAsyncTask$1(FileSearchAsyncTask task) {
		this.task = task;
	}

	@Override
	public int compare(File a, File b) {
		return a.getPath().compareToIgnoreCase(b.getPath());
	}
}
