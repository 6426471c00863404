package unnamed;

import android.app.Activity;

//Class checks if editing is available in the current app and not turned off by the intent

public final class EditingMode
{
  /**
   * Stays false until setEditingFromIntent runs.
   */
  private static boolean mHasEditingFunctionality = false;

  public final static void setEditingFromIntent(Activity activity)
  {
    if(FeatureFlags.hasEditingFunctionality)
    {
      // Read-only only when the intent carries read-only=true. A null activity counts as editable.
      boolean isReadOnly = activity != null && activity.getIntent().getBooleanExtra("read-only", false);
      mHasEditingFunctionality = !isReadOnly;
    }
    else
    {
      mHasEditingFunctionality = false;
    }
  }

  public final static boolean isEditingEnabled()
  {
    return mHasEditingFunctionality;
  }

}
