package com.lormelio.mx;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Handles a choice from the new-document dialog. sources is the same array the dialog shows, so
 * which indexes it directly.
 */
class FileSystemListActivity$7 implements DialogInterface.OnClickListener {
	private FileSystemListActivity activity;
	private String[] sources;
	FileSystemListActivity$7(FileSystemListActivity a, String[] s) {
		activity  = a;
		sources = s;
	}
	public void onClick(DialogInterface dialog, int which) {
		String type = "";
		String selectedSrc = sources[which];
		String ptypePpt = "application/vnd.ms-powerpoint";
		String ptypePptx = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
		String wtypeDoc = "application/msword";
		String wtypeDocx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		String stypeXls = "application/vnd.ms-excel";
		String stypeXlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		
		// The chosen label is matched against the activity's labels to pick the MIME type. An
		// appNameIndex outside 0–2, or no match, leaves type as initialised.
		switch (activity.appNameIndex) {
			case 0:
				if (selectedSrc.equals(activity.newWordDocName)) {
					type = wtypeDoc;
				} else if (selectedSrc.equals(activity.newWordDocxName)) {
					type = wtypeDocx;
				}
				break;
			case 1:
				if (selectedSrc.equals(activity.newSlidesPptName)) {
					type = ptypePpt;
				} else if (selectedSrc.equals(activity.newSlidesPptxName)) {
					type = ptypePptx;
				}
				break;
			case 2:
				if (selectedSrc.equals(activity.newSheetXlsName)) {
					type = stypeXls;
				} else if (selectedSrc.equals(activity.newSheetXlsxName)) {
					type = stypeXlsx;
				}
				break;
		}
		
		// Opens the dispatcher in this package as a VIEW with the new-document extra, and marks it
		// so registration is not shown.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setClassName(activity.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
		File file = new File("");
		i.setDataAndType(Uri.fromFile(file), type);
		i.putExtra("com.lormelio.android.NewDocumentType", "");
		i.putExtra("register_do_not_show", true);
		activity.startActivity(i);
		dialog.dismiss();
	}
}
