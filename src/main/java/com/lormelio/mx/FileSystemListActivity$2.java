package com.lormelio.mx;

import android.os.SystemClock;

import com.qo.android.updates.StartupUpdatesReceiver;

import unnamed.DeviceInfoUtils;
import unnamed.UpdateChecker;
import unnamed.UpdateInfo;

/**
 * Update check on a worker thread. The dialog is posted at the current uptime with handlerToken,
 * so it runs on the main thread as soon as possible and finish() or onDestroy() can still cancel
 * it.
 */
class FileSystemListActivity$2 extends Thread {
	private FileSystemListActivity activity;
	FileSystemListActivity$2(FileSystemListActivity a) {
		activity = a;
	}
	@Override
	public void run() {
		/* Check if we are due for the update check */
		if (StartupUpdatesReceiver.getInstance().isUpdateCheckDue(activity)) {
			/* Make the update check */
			final UpdateInfo updateInfo = UpdateChecker.fetchUpdateInfo(activity, 2);
			if (updateInfo != null && UpdateChecker.isUpdateAvailable(updateInfo)) { 
				String availableVersion = StartupUpdatesReceiver.getInstance().getNeedUpdate(activity);
				/* Only if the version is newer than other we have for the same update type. */
				if (DeviceInfoUtils.isNewerVersion(availableVersion, updateInfo.updateVersion)) {
					
					activity.handler.postAtTime(new FileSystemListActivity$6(activity, updateInfo), activity.handlerToken, SystemClock.uptimeMillis()); 
				}
			}
		}
	};
}
