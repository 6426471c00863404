package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.SplashActivity;

/**
 * Listens to dialog dismissal in order to continue startup.
 */
public final class SplashDismissListener implements DialogInterface.OnDismissListener
{
  private SplashActivity activity;
  
  /**
   * Captures an activity.
   * 
   * @param activity The activity.
   */
  public SplashDismissListener(SplashActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Continues startup.
   * 
   * @param dialog The dialog being dismissed.
   */
  public final void onDismiss(DialogInterface dialog)
  {
    // Startup resumes on every dismissal, whether the dialog was confirmed, cancelled or closed
    // from code.
    SplashActivity.continueStartup(activity);
  }
}
