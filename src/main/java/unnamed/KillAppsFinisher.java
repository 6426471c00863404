package unnamed;

import com.qo.android.quickcommon.WaitingKillAppsActivity;

/**
 * Kills all waiting application and finishes.
 */
public final class KillAppsFinisher implements Runnable
{
  private WaitingKillAppsActivity activity;
  
  public KillAppsFinisher(WaitingKillAppsActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Kills all waiting apps and finishes.
   */
  public final void run()
  {
    // Saved apps are killed while this activity still exists; it finishes afterwards.
    WaitingKillAppsActivity.killAllSaved();
    this.activity.finish();
  }
}
