/*
 * Background thread that loads a document into the activity, from a file path or else from a
 * stream, and reports the outcome to the handler as a message code. The probe bitmap is allocated
 * before loading and recycled afterwards, and the stream is closed whichever branch was taken.
 */
package unnamed;

import android.os.Handler;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;

public final class DocumentLoaderThread extends Thread
{
	private final Handler handler;
	private final String path;
	private final InputStream stream;
	private final OfficeActivity activity;



	public DocumentLoaderThread(String path, InputStream stream, OfficeActivity activity,
			Handler handler)
	{
		super("qo-loader-thread");
		this.handler = handler;
		this.path = path;
		this.stream = stream;
		this.activity = activity;
	}

	public final void run()
	{
		android.os.Message message = new android.os.Message();
		// Every path replaces -1: 3 on success, otherwise a code chosen by the failure type.
		message.what = -1;

		try
		{
			BitmapMemory.allocateProbeBitmap();
			if(path != null)
			{

				if(path.trim().equals(""))
				{
					// For example, a path of only spaces throws a plain RuntimeException, which
					// reaches the generic catch, is logged and becomes 15.
					throw new RuntimeException("Path is \"\"");
				}

				activity.loadFile(new StorageFile(path).getAbsoluteFile());
			}
			else
			{
				activity.loadStream(stream);
			}

			message.what = 3;
		}
		catch(AppRuntimeException e)
		{
			// Caught before Throwable, so these failures get 14 without being logged.
			message.what = 14;
		}
		catch(Throwable e)
		{
			Log.error("TESTPOINT: " + e.getMessage());
			Log.error("Error opening document: ", e);

			if(e instanceof OutOfMemoryError)
			{
				message.what = 16;
			}
			else if(e instanceof IoWrappedException)
			{
				message.what = 15;
			}
			else if(e instanceof CorruptDocumentException)
			{
				message.what = 53;
			}
			else if(e instanceof DocumentLoadException || e instanceof DocumentReadException)
			{
				message.what = 98;
			}
			else
			{
				message.what = 15;
			}
		}
		finally
		{
			BitmapMemory.recycleProbeBitmap();

			// close the stream
			if(stream != null)
			{
				try
				{
					stream.close();
				}
				catch(IOException e)
				{
					Log.error(e);
				}
			}
			if(handler != null)
			{
				// only the result codes set above are reported to the handler
				if((message.what == 16)
						|| (message.what == 15)
						|| (message.what == 14)
						|| (message.what == 98)
						|| (message.what == 3)
						|| (message.what == 53))
				{
					handler.sendMessage(message);
				}
			}
		}
	}
}
