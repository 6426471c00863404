/*
 * Sends each non-null message to the Android system log, with the name as tag.
 */
package unnamed;

import android.util.Log;

public final class AndroidLogger extends AbstractLogger
{
	protected final void logImpl(int level, String name, String message)
	{
		if(message != null)
		{
			Log.println(level, name, message);
		}
	}
}
