package unnamed;

import android.util.Log;

public final class AndroidLogger extends AbstractLogger
{
	protected final void logImpl(int paramInt, String paramString1, String paramString2)
	{
		if(paramString2 != null)
		{
			Log.println(paramInt, paramString1, paramString2);
		}
	}
}
