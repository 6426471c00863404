/*
 * Handles a click in the update dialog. It stores the current time in the receiver's updateTime,
 * then saves preferences so the new time is persisted, cancels the notification and dismisses the
 * helper's dialog. The button argument is ignored, so every button acts the same.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.updates.StartupUpdatesReceiver;

import java.util.Date;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener
{
	private Context context;
    private UpdateDialogHelper owner;
    private StartupUpdatesReceiver receiver;

    UpdateDialogClickListener(UpdateDialogHelper uh, Context ctx, StartupUpdatesReceiver recver)
    {
    	owner = uh;
		context = ctx;
		receiver = recver;
    }

	@Override
	public final void onClick(DialogInterface d, int w)
	{
		UpdateDialogHelper uh = owner;
		Context ctx = context;
		StartupUpdatesReceiver recver = receiver;

        recver.updateTime = new Date().getTime();
        recver.savePreferences(ctx);

        StartupUpdatesReceiver.cancelNotification(ctx);

        uh.dialog.dismiss();
    }
}
