package com.lormelio.mx;

import android.graphics.Bitmap;

import com.qo.logger.Log;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.concurrent.CancellationException;

/**
 * Receives the icon for one source. It caches the icon under the same toString() key that getView
 * looks up, then shows it in the view that asked.
 */
class FileSystemListAdapter$1 implements MxResponseListener {
	FileSystemListAdapter$1(FileSystemListAdapter adapter, FileSystemInfo info, RequestImageView view) {
		this.adapter = adapter;
		this.info = info;
		this.view = view;
	}
	
	private FileSystemListAdapter adapter;
	private FileSystemInfo info;
	private RequestImageView view;

	@Override
	public void handleError(Exception e) {
		// Cancellations are not logged as errors.
		if (!(e instanceof CancellationException)) {
			Log.e(FileSystemListAdapter.TAG, "Error getting icon", e);
		}

		// The request is marked complete on failure as well as on success.
		view.requestCompleted();
	}

	public void handleResponse(Bitmap response) {
		// A null bitmap is stored too. The map then returns null for it, so getView will request
		// the icon again.
		adapter.iconCache.put(info.toString(), response);
		view.requestCompleted();
		view.setImageBitmap(response);
	}

	@Override
	public void handleResponse(Object response) {
		handleResponse((Bitmap) response);
	}
}
