package com.lormelio.mx;

import unnamed.UpdateDialogHelper;
import unnamed.UpdateInfo;

class FileSystemListActivity$6 implements Runnable{ 
	private FileSystemListActivity activity;
	private UpdateInfo updateInfo;
	FileSystemListActivity$6(FileSystemListActivity a, UpdateInfo info) {
		activity = a;
		updateInfo = info;
	}
	public void run() { 
		// The post may run after finish() was called, so the dialog is skipped in that case.
		if (!activity.isFinishing()) {
			new UpdateDialogHelper(activity, false, updateInfo).dialog.show(); 
		}
	} 
}
