/*
 * Broadcast receiver that closes the activity at once when external storage is ejected, or when
 * storage is neither mounted nor mounted read-only.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * StorageStateReceiver
 */
public final class StorageStateReceiver extends BroadcastReceiver
{
  private OfficeActivity activity;
  
  public StorageStateReceiver(OfficeActivity activity)
  {
    this.activity = activity;
  }

  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    String state = Environment.getExternalStorageState();
    
    // An eject action closes the activity whatever the storage state; any other action closes it
    // only when storage is unusable.
    if ((action.equals(Intent.ACTION_MEDIA_EJECT)) || (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)))
    {
      this.activity.finishWithoutDelay();
    }   
  }
}
