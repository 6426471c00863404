/*
 * Timer task that ends the splash screen. If the splash activity is still active when the task
 * runs, it cancels the timer, launches the home screen without extra arguments and finishes the
 * splash activity; otherwise it does nothing.
 */
package unnamed;

import com.qo.android.quickcommon.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Controls splash screen duration.
 */
public final class SplashTimerTask extends TimerTask 
{
  private SplashActivity activity;
  private Timer timer;
  
  public SplashTimerTask(SplashActivity activity, Timer timer)
  {
    this.activity = activity;
    this.timer = timer;
  }
  
  /**
   * After time is up, start the home screen.
   */
  public final void run() 
  {
    if (SplashActivity.isActive(this.activity))
    {
      this.timer.cancel();
      HomeLauncher.launchHome(this.activity, false, null);
      this.activity.finish();
    }
  }
}
