/*
 * Saves the source content as a new, named file at a destination. Callers launch it with
 * startActivityForResult, which packs the extras that onCreate validates before handing the file
 * name to a SaveFileAsContentSaveHandler. The dialog field holds the error dialog currently on
 * screen: the response listener sets it and a dismiss listener clears it, so onResume can show it
 * again.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.logger.Log;

public class SaveFileAsActivity extends Activity {
	static final String	KEY_SOURCE_URI		= "com.lormelio.android.SourceUri";
	static final String	KEY_DESTINATION_URI	= "com.lormelio.android.DestinationUri";
	static final String	KEY_FILE_NAME		= "com.lormelio.android.NameForSaveFileAs";
	static final String	KEY_MIME_TYPE_OF_DESTINATION	= "com.lormelio.android.DestinationMimeType";
	public static final String	EXTRA_KEY_NAME		= "com.lormelio.mx.saveAsName";

	static final String	TAG					= SaveFileAsActivity.class.getSimpleName();

	Uri					sourceUri;
	Uri					destinationUri;

	long				fileSize;

	String				destFileName;
	String				destMimeType;

	Dialog				dialog;

	/**
	 * The URI must have a scheme: when getScheme() returns null, this call throws
	 * NullPointerException.
	 */
	public static boolean isGoogleDocsFile(Uri uri) {
		return uri.getScheme().equals("gdocs");
	}

	public static void startActivityForResult(Activity parentActivity, Uri currentFileUri,
			String googleDocsFolderUri, String saveAsFileName, String mimeType,
			int activityRequestCode) {
		Intent intent = new Intent(parentActivity, SaveFileAsActivity.class);
		intent.putExtra(KEY_DESTINATION_URI, currentFileUri.toString());
		intent.putExtra(KEY_SOURCE_URI, googleDocsFolderUri);
		intent.putExtra(KEY_MIME_TYPE_OF_DESTINATION, mimeType);
		intent.putExtra(KEY_FILE_NAME, saveAsFileName);
		parentActivity.startActivityForResult(intent, activityRequestCode);
	}

	public String getDestFileName() {
		return destFileName;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sourceUri = null;
		String uri = getIntent().getStringExtra(KEY_SOURCE_URI);
		// The source extra must be non-null and non-empty.
		if (uri == null || uri.length() == 0) {
			Log.e(TAG, "Must pass non-empty URI to file in String extra "
					+ KEY_SOURCE_URI);
			finish();
		} else {
			sourceUri = Uri.parse(uri);

			if (sourceUri.getScheme() == null) {
				sourceUri =
						sourceUri.buildUpon()
								.scheme(ContentResolver.SCHEME_FILE).build();
			}

			destinationUri = null;
			uri = getIntent().getStringExtra(KEY_DESTINATION_URI);
			// Unlike the source check, only null is rejected here; an empty destination string is
			// accepted.
			if (uri == null) {
				Log.e(TAG,
						"Must pass destination URI in String extra "
								+ KEY_DESTINATION_URI);
				finish();
			} else {
				destinationUri = Uri.parse(uri);

				destFileName = getIntent().getStringExtra(KEY_FILE_NAME);
				// The name may be empty, since only null is rejected.
				if (destFileName == null) {
					Log.e(TAG, "Must pass file name in String extra "
							+ KEY_FILE_NAME);
					finish();
				} else {
					destMimeType =
							getIntent().getStringExtra(
									KEY_MIME_TYPE_OF_DESTINATION);
				}
			}
		}

		SaveFileAsContentSaveHandler handler =
				new SaveFileAsContentSaveHandler(this);
		handler.saveContent(destFileName);

	}

	@Override
	protected void onResume() {
		// Each call sits in its own try block, so a failure in dismiss() still lets show() run;
		// exceptions from both are discarded.
		if (dialog != null) {
			try {
				// Dismiss and show the pending dialog again; failures are
				// ignored.
				dialog.dismiss();
			} catch (Exception e) {
			}
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}

		super.onResume();
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false ignores the search key during the save.
		return false;
	}
}
