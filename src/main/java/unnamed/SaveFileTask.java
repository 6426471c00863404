/*
 * Saves the document in the background by writing to a temporary file named as the target path
 * plus a trailing tilde, then renaming it over the target. Outcomes are sent to the quickword
 * handler: message 29 with the path on success, or message 35 with a string resource id for an
 * empty temp file, a failed rename or any throwable. The background task is cancelled in the
 * finally block whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.File;
import java.io.IOException;

public final class SaveFileTask extends AsyncTask
{
	private FontContext owner;
	private int saveFormat;
	private String filePath;
	private Context context;
	private String fallbackPath;

	public SaveFileTask(FontContext owner, String message, int saveFormat, String filePath,
	        Context context, String fallbackPath)
	{
		super(message);
		this.owner = owner;
		this.saveFormat = saveFormat;
		this.filePath = filePath;
		this.context = context;
		this.fallbackPath = fallbackPath;
	}

	@Override
	public final void execute()
	{
		try
		{
			int format = saveFormat;
			String savingFilePath = filePath;
			// In the engineer build, the text after the last dot is stripped and the format is
			// chosen from the remaining name: a.docx.tmp becomes a.docx with format 0, a.doc.x
			// gives format 1, and anything else gives format 2.
			if (FeatureFlags.isEngineerVersion)
			{
				int separator = savingFilePath.lastIndexOf('.');
				savingFilePath = savingFilePath.substring(0, separator);
				format = savingFilePath.toLowerCase().endsWith(".doc") ? 1 : (savingFilePath
				        .toLowerCase().endsWith(".docx") ? 0 : 2);
			}
			StorageFile tempFile = new StorageFile(savingFilePath + "~");
			owner.save(format, tempFile);
			StorageFile transFile = new StorageFile(savingFilePath + "~");
			// A zero-length temp file is reported as not enough memory; the temp file is deleted
			// and the existing target is left untouched.
			if (transFile.length() == 0)
			{
				Log.error(" ERROR by onSave()  file length==0");
				Message msg = new Message();
				msg.what = 35;
				msg.arg1 = ResourceHelper.getStringId("save_not_enough_memory");
				owner.quickword.getHandler().sendMessage(msg);
				transFile.deleteAndNotify(context);
			}
			else
			{
				owner.quickword.setDocumentUri(Uri.fromFile(new File(savingFilePath)));
				StorageFile oldSourceFile = new StorageFile(savingFilePath);
				if (oldSourceFile.exists())
				{
					oldSourceFile.deleteAndNotify(context);
				}
				if (!transFile.renameTo(new StorageFile(savingFilePath)))
				{
					Log.error(" ERROR by onSave()  rename failed");
					Message msg = new Message();
					msg.what = 35;
					msg.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
					owner.quickword.getHandler().sendMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = 29;
					msg.obj = savingFilePath;
					owner.quickword.getHandler().sendMessage(msg);
				}
			}
		}
		catch (Throwable e)
		{
			Log.error("onSave:", e);
			StorageFile sf = new StorageFile(fallbackPath);
			sf.deleteAndNotify(context);
			Message msg = new Message();
			msg.what = 35;
			if (e instanceof IoWrappedException || e instanceof IOException)
			{
				msg.arg1 = ResourceHelper.getStringId("save_not_enough_memory");
			}
			else
			{
				msg.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
			}
			owner.quickword.getHandler().sendMessage(msg);
		}
		finally
		{
			owner.quickword.cancelBackgroundTask();
		}
		Log.verbose("TESTPOINT: saving complete");
	}

}
