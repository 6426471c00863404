package com.lormelio.mx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.util.Util;

/**
 * Rows tagged "create_new_document_tag" (the create entry) open a format choice. Any other row
 * opens the file system at the same position in fileSystems.
 */
class FileSystemListActivity$8 implements AdapterView.OnItemClickListener {
	private FileSystemListActivity activity;
	FileSystemListActivity$8(FileSystemListActivity a) {
		activity = a;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object value = view.getTag();
		if (value != null && value.equals("create_new_document_tag")) {
			
			final String[] sources;
			// The newer format is listed first. Indexes outside 0–2 get an empty list, although
			// refreshFileSystems adds the create entry only for 0–2.
			switch (activity.appNameIndex) {
				case 0:
					sources = new String[] {activity.newWordDocxName, activity.newWordDocName};
					break;
				case 1:
					sources = new String[] {activity.newSlidesPptxName, activity.newSlidesPptName};
					break;
				case 2:
					sources = new String[] {activity.newSheetXlsxName, activity.newSheetXlsName};
					break;
				default:
					sources = new String[] {};
					break;
			}
			
			
			Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle(ResourceHelper.getStringId("new_document"))
				.setItems(sources, new FileSystemListActivity$7(activity, sources))
				.create();
			// Uses the same search-key listener as the other dialogs in this activity.
			dialog.setOnKeyListener(Util.getSearchConsumeKeyListener());
			dialog.show();
		} else {
			activity.openFileSystem(position);
		}
	}
}
