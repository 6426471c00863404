package com.lormelio.mx;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qo.android.R;

import unnamed.BackgroundTask;
import unnamed.ProgressDialog2;

/**
 * Loads the thumbnail of the activity's file off the UI thread. If one is found, it replaces the
 * mime-type icon set in onCreate.
 */
class FilePropertiesActivity2$1 extends BackgroundTask {
	FilePropertiesActivity2$1(FilePropertiesActivity2 activity) {
		this.activity = activity;
	}
	
	private FilePropertiesActivity2 activity;

	protected void onPostExecute(Bitmap result) {
		// A null thumbnail leaves the mime-type icon in place.
		if (result != null) {
			((ImageView) activity.findViewById(R.id.dlg_miscellaneous_file_preview))
					.setImageBitmap(result);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((Bitmap) result);
	}

	protected Bitmap doInBackground(Void... params) {
		return ProgressDialog2.loadThumbnail(
				activity.file.getUri(),
				activity);
	}

	/**
	 * The untyped overrides only cast and forward to the typed methods above.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((Void[]) params);
	}
}
