/*
 * Starts activities for a result and remembers, per request code, the handler waiting for that
 * result. Each call takes a fresh request code from a counter that begins at 20000, so the first
 * call uses 20000 and the next 20001. The handler is stored in pendingCallbacks under that code
 * only after the activity has started.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.util.HashMap;

public final class QuickwordIntentLauncher
{

    public final Quickword quickword;
    public HashMap pendingCallbacks; //<Integer, ActivityResultHandler>

    private int nextRequestCode;

    public QuickwordIntentLauncher(Quickword quickword)
    {
        this.quickword = quickword;
        nextRequestCode = 20000;
        pendingCallbacks = new HashMap(); //<Integer, ActivityResultHandler>
    }

    /**
     * Starts activity for result from resolver.
     *
     * @param intent   - intent to be executed.
     * @param callback object which handle execution result.
     */
    public final void startActivityForResultWithCallback(final Intent intent, final ActivityResultHandler callback)
    {
        Quickword.getLogger().warning("startActivityForResult() intent: " + intent + ", callbacl: " + callback); //NOI18N
        final int requestCode = nextRequestCode++;
        try
        {
            quickword.startActivityForResult(intent, requestCode);
        }
        catch (ActivityNotFoundException e)
        {
            Log.error("Activity cannot be executed. ", e); //NOI18N
            // When no activity can take the intent, the callback is reset and never stored, so no
            // result is awaited for this request code.
            callback.reset();
            return;
        }
        pendingCallbacks.put(Integer.valueOf(requestCode), callback);
    }
}
