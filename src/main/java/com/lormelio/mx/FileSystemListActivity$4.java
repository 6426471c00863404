package com.lormelio.mx;

import com.lormelio.mx.engine.FileSystemInfo;

import java.util.Comparator;

class FileSystemListActivity$4 implements Comparator<FileSystemInfo> {
	private FileSystemListActivity activity;
	FileSystemListActivity$4(FileSystemListActivity a) {
		activity  = a;
	}
	
	/**
	 * Ascending by index-to-sort. Equal indexes fall back to the display name, compared
	 * case-sensitively by String.compareTo.
	 */
	public int compare(FileSystemInfo f1, FileSystemInfo f2) {
		if(f1.getM_indexToSort()==f2.getM_indexToSort()) {
		 return f1.getName(activity).compareTo(f2.getName(activity));
		} else {
			return new Integer(f1.getM_indexToSort()).compareTo(f2.getM_indexToSort());
		}


	}
}
