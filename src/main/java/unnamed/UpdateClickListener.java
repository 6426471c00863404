/*
 * Dialog click handler that passes the captured helper, context and receiver, plus the info's url
 * and updateVersion as read at click time, to UpdateDialogHelper.openUpdateUrl.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.updates.StartupUpdatesReceiver;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    private UpdateDialogHelper manager;
    private Context context;
    private UpdateInfo info;
    private StartupUpdatesReceiver receiver;

    UpdateClickListener(UpdateDialogHelper manager, Context context, UpdateInfo info, StartupUpdatesReceiver receiver) {
        this.manager = manager;
        this.context = context;
        this.info = info;
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        UpdateDialogHelper.openUpdateUrl(manager, context, info.url, receiver, info.updateVersion);
    }
}
