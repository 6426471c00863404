package unnamed;

import android.content.Context;

/**
 * Callback receiving a string value together with a context.
 */
public interface StringCallback
{
  /**
   * Implementations receive the context together with the string in a single call.
   */
  void onResult(Context context, String value);
}
