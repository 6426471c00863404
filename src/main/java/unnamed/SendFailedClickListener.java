/*
 * Whichever dialog button is clicked, shows a long toast with the file_was_not_sent string, using
 * the owning dialog's activity as the context; the dialog itself is not touched.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;

/**
 * OnClickListener for Send error notification.
 */
final class SendFailedClickListener implements DialogInterface.OnClickListener
{
	private SaveBeforeSendDialog owner;

	SendFailedClickListener(SaveBeforeSendDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Toast.makeText(owner.activity, ResourceHelper.getStringId("file_was_not_sent"),
		        Toast.LENGTH_LONG).show();
	}
}
