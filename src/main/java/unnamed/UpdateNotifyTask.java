/*
 * Runnable for NotifyingService that fetches update info with auto 1. When an update is available
 * and DeviceInfoUtils.isNewerVersion accepts the stored and offered versions, it shows a
 * notification. The service then stops itself whether or not a notification was shown.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.updates.NotifyingService;
import com.qo.android.updates.StartupUpdatesReceiver;

public final class UpdateNotifyTask implements Runnable {
    private NotifyingService service;

    public UpdateNotifyTask(NotifyingService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        UpdateInfo info = UpdateChecker.fetchUpdateInfo(service, 1);
        if (info != null && UpdateChecker.isUpdateAvailable(info)) {
            String version = StartupUpdatesReceiver.getInstance().getNeedUpdate(service);
            if (DeviceInfoUtils.isNewerVersion(version, info.updateVersion)) {
                NotifyingService.showUpdateNotification(service, ResourceHelper.getDrawableId("qo"), info);
            }
        }
        service.stopSelf();
    }
}
