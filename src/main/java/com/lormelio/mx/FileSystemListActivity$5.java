package com.lormelio.mx;

import com.qo.logger.Log;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.remote.Service;

import java.util.concurrent.CancellationException;

class FileSystemListActivity$5 implements MxResponseListener<Service[]> {
	private FileSystemListActivity activity;
	FileSystemListActivity$5(FileSystemListActivity a) {
		activity = a;
	}
	
	/**
	 * Both paths clear serviceListRequest, so onDestroy does not cancel a request that has already
	 * finished.
	 */
	public void handleResponse(Service[] services) {
		activity.serviceListRequest = null;
		((MxApplication) activity.getApplication()).getAccountManager().updateServices(services);
		activity.updateEngineSources();
		activity.refreshFileSystems(false);
	}
	public void handleError(Exception e) {
		activity.serviceListRequest = null;
		// A cancellation from onDestroy arrives here and is not logged.
		if (!(e instanceof CancellationException)) {
			Log.error(FileSystemListActivity.TAG, "Could not fetch services.", e);
		}
	}
}
