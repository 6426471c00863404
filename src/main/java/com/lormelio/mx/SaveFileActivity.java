/*
 * Reads source and destination URIs from intent extras, normalizes both, then starts a
 * SaveContentHandler to overwrite the destination with the source. The activity finishes at once,
 * logging an error, when either extra is missing or empty.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.qo.logger.Log;

public class SaveFileActivity extends Activity {
	static final String					TAG	= SaveFileActivity.class.getSimpleName();

	Uri									sourceUri;

	Uri									destinationUri;

	String								destinationMimeType;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sourceUri = null;
		String uri = getIntent()
						.getStringExtra("com.lormelio.android.SourceUri");
		if (uri == null || uri.length() == 0) {
			Log.e(TAG, "Must pass non-empty URI to file in String extra "
							+ "com.lormelio.android.SourceUri");
			finish();
			return;
		} else {
			sourceUri = Uri.parse(uri);

			// A bare path such as "/sdcard/a.txt" has no scheme, so it is rebuilt as a file URI
			// that the content resolver can open.
			if (sourceUri.getScheme() == null) {
				sourceUri = sourceUri.buildUpon()
									.scheme(ContentResolver.SCHEME_FILE)
									.build();
			}

			uri = getIntent()
							.getStringExtra("com.lormelio.android.DestinationUri");
			if (uri == null || uri.length() == 0) {
				Log.e(TAG, "Must pass non-empty URI to file in String extra "
								+ "com.lormelio.android.SourceUri");
				finish();
				return;
			} else {
				destinationUri = Uri.parse(uri);
				Log.d(TAG, "m_destination0=" + destinationUri);
				// Content URIs are converted by MxContentProvider into the engine's own URI form
				// before saving; other schemes pass through unchanged.
				if (ContentResolver.SCHEME_CONTENT.equals(destinationUri.getScheme())) {
					Uri mxUri = MxContentProvider.getMxUriFromContentUri(destinationUri);
					destinationUri = mxUri;
					Log.d(TAG, "m_destination1=" + destinationUri);
				}
				// if mime type is provided in intent, use it. Otherwise a type
				// will be dynamically obtained.
				destinationMimeType = getIntent()
												.getStringExtra("com.lormelio.android.DestinationMimeType");
			}
		}

		// Reached only with both URIs set, since each failure branch returns right after finish().
		SaveContentHandler handler = new SaveContentHandler(this);
		handler.saveContent();
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false ignores the search key while the save runs.
		return false;
	}
}
