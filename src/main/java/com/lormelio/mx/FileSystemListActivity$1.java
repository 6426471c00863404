package com.lormelio.mx;

import android.view.View;

/**
 * Save-as button listener. Finishing the activity also drops pending handler posts.
 */
class FileSystemListActivity$1 implements View.OnClickListener {
	private FileSystemListActivity activity;
	FileSystemListActivity$1(FileSystemListActivity a) {
		activity = a;
	}
	public void onClick(View v) {
		activity.finish();
	}
}
