package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.updates.StartupUpdatesReceiver;

/**
 * This class provides an implementation of the {@link DialogInterface.OnClickListener} interface
 * that hands the update URL and version to the associated {@link UpdateDialogHelper}.
 */
final class UpdateDialogListener implements DialogInterface.OnClickListener
{
  /**
   * The update dialog helper with which this class is associated.
   */
  private UpdateDialogHelper helper;

  /**
   * The application context.
   */
  private Context context;

  /**
   * The update information container passed on to the update dialog helper.
   */
  private UpdateInfo info;

  /**
   * The startup update receiver passed on to the update dialog helper.
   */
  private StartupUpdatesReceiver receiver;

  /**
   * Constructor for the {@code UpdateDialogListener} class.
   *
   * @param helper   associated update dialog helper instance that will be called
   * @param context  application context
   * @param info     update information container
   * @param receiver startup update receiver
   */
  UpdateDialogListener(UpdateDialogHelper helper, Context context, UpdateInfo info, StartupUpdatesReceiver receiver)
  {
    super();
    this.helper = helper;
    this.context = context;
    this.info = info;
    this.receiver = receiver;
  }

  /**
   * Passes the update URL and version on to the associated update dialog helper.
   *
   * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
   */
  public final void onClick(DialogInterface dialog,
                            int which)
  {
    // Every button gets the same action, since which is ignored. The URL and version are read from
    // info at click time, not at construction.
    UpdateDialogHelper.openUpdateUrl(this.helper, this.context, this.info.url, this.receiver, this.info.updateVersion);
  }
}
