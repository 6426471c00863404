/*
 * Shows a progress dialog built from the "dlg_progress" layout with a title message and a 0..100
 * bar, with a Cancel button when asked. show() displays it and then starts the worker thread it
 * was given, so the thread starts only after the dialog is up. The static loadThumbnail finds a
 * preview bitmap for a URI. It tries the preview content provider first, then, for file URIs,
 * MediaStore image and video thumbnails, using queryMediaId to turn a file path into a media id.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.previews.FilePreviewProvider;
import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Dialog that shows modal progress bar to prevent user access to the app when internal
 * tasks are running.
 */
public class ModalProgressDialog {
	private ProgressBar progressBar;
	private TextView messageView;

	
	/**
	 * Handler() binds to the Looper of the thread that runs the constructor, so the constructor
	 * has to run on a thread that has a Looper, such as the UI thread.
	 */
	private Handler handler;
	private Thread thread;
	
	protected Dialog dialog;

    private Context context;

	private ModalProgressDialog() {
		
	}
	
	
	public ModalProgressDialog(Context context, String title, Thread thread, boolean indeterminate, boolean cancellable) {
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("dlg_progress"), null);

		
		// Only the cancellable form gets a Cancel button, and ConfirmDialogClickListener receives
		// this wrapper. Both forms can still be cancelled by the back key, because
		// setCancelable(true) is applied to each.
		if (cancellable)
		{
			this.dialog = AlertDialogBuilder.with(context).setView(layout).setNegativeButton(android.R.string.cancel, new ConfirmDialogClickListener(this)).build();
		}
		else
		{
			this.dialog = AlertDialogBuilder.with(context).setView(layout).build();
		}
		
		this.handler = new Handler();
		this.thread = thread;

		this.dialog.setCancelable(true);
		// Touches outside the dialog never cancel it, even when the dialog is cancellable.
		this.dialog.setCanceledOnTouchOutside(false);
       
        ((TextView)layout.findViewById(ResourceHelper.getViewId("task_message"))).setText(title);
		this.progressBar = (ProgressBar) layout.findViewById(ResourceHelper.getViewId("progress_bar"));
		progressBar.setIndeterminate(indeterminate);
		// The maximum of 100 makes progress values percentages, which getValue reads back.
		progressBar.setMax(100);
		messageView = (TextView) layout.findViewById(ResourceHelper.getViewId("progress_bar_message"));
				
		// This runs last in the constructor, so an override in a subclass runs before that
		// subclass's constructor body has set its own fields.
		this.attachKeyListener();
	}

	
	 /**
	  * Utility method for querying the media ID for media's file location.
	  */
	 private static long queryMediaId(ContentResolver contentResolver, String fileName, Uri... queryUris)
	 {
		 // Zero means "not found", and it is also the result when no URI matches.
		 long mediaId = 0;
		 String[] display_cols = {"_id"};
		 String where_clause = MediaStore.MediaColumns.DATA + "=?";
		 String[] where_params = {fileName};
		 
		 for (Uri uri : queryUris)
		 {
			 Cursor c = contentResolver.query(uri, display_cols, where_clause, where_params, null);
			 
			 if (c.moveToFirst())
			 {
				 mediaId = c.getLong(0);
			 }
			 
			 c.close();
			 
			 // Stops at the first URI that gives a non-zero id, so the external store wins over
			 // the internal one when the path is in both.
			 if (mediaId != 0)
			 {
				 break;
			 }
		 }
		 
		 return mediaId;
	 }
	
	
	public static Bitmap loadThumbnail(Uri file, Context context) {
        Bitmap imagePreview = null;
        Uri uri = file;

        Uri imageUri = FilePreviewProvider.BASE_URI.buildUpon().appendQueryParameter("file", uri.toString()).build();
        //try first from the preview content provider
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(imageUri);
            try {
                imagePreview = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
        	// An IOException from the provider is only logged, and the MediaStore fallback below
        	// still gets its chance.
        	Log.error(e);
        }

        //then from media store CP
        if(imagePreview == null && uri.getScheme().equals("file") )
        {
        	ContentResolver contentResolver = context.getContentResolver();

        	String fileName = uri.getPath();

        	long imageId = queryMediaId(contentResolver, fileName, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            imagePreview = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);

            //check if it's a video if failed to load image
            if (imagePreview == null)
            {

               // Reached only when no image thumbnail came back, so the same path is then looked
               // up as a video.
               imageId = queryMediaId(contentResolver, fileName, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
               imagePreview = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, imageId, MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
        }
        return imagePreview;
    }	
	
	protected void attachKeyListener() {
		dialog.setOnKeyListener(new BackKeyListener(this));
	}
	
	
	/**
	 * The progress bar's current value (0..100).
	 */
	public final int getValue() {
		return progressBar.getProgress();
	}

	public final void setTitle(int resid) {
		this.dialog.setTitle(resid);
	}	
	
	
	public final void setCancelListener(DialogInterface.OnCancelListener listener) {
		this.dialog.setOnCancelListener(listener);
	}	
	
	public final void setTitle(String title) {
		this.dialog.setTitle(title);
	}
	
	public final void show() {
		this.dialog.show();
		
		if (thread != null)
		{
			// A Thread can be started only once, so show() must not be called twice on an instance
			// given a thread, or start throws IllegalThreadStateException.
			thread.start();
		}
	}
	
	public final void dismiss() {
		this.dialog.dismiss();
	}

	public final void cancel() {
		this.dialog.cancel();
	}
	
	public final void disableCancel() {
		// After this, the back key no longer cancels the dialog, but a Cancel button added in the
		// constructor stays.
		this.dialog.setCancelable(false);
	}
	
	
}
