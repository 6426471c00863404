/*
 * Base for activity-result handlers; subclasses implement onActivityResult, and reset does nothing
 * unless overridden.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultHandler {

    public void reset() {}

    public abstract void onActivityResult(int requestCode, Intent data, Context context);

}
