/*
 * Starts the camera so the photo is written into a new MediaStore image entry, and turns such an
 * entry back into a file on disk. execute inserts an empty image row to get a content URI. It
 * passes that URI to the capture Intent as EXTRA_OUTPUT and registers a CameraResultHandler that
 * holds the same URI, and that handler later calls queryImageFile with it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import java.io.File;

public final class CameraCapture extends NamedAction
{
  public CameraCapture(final String pUserVisibleName)
  {
    super(pUserVisibleName);
  }


  /**
   * Reads the DATA column of the first row as a file path and returns null when the query has no
   * rows. The cursor is closed on every path, including when an exception is thrown.
   */
  static File queryImageFile(final Uri pUri)
  {
    Cursor lCursor = null;
    final String[] lColumns = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID, "orientation"};
    try
    {
      lCursor = Quickword.getInstance().getContentResolver().query(pUri, lColumns, null, null, null);
      final int lColumnIndex = lCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
      // fails when the orientation column is missing
      lCursor.getColumnIndexOrThrow("orientation");
      if (lCursor.moveToFirst())
      {
        return new File(lCursor.getString(lColumnIndex));
      }
    }
    finally
    {
      if (lCursor != null)
      {
        lCursor.close();
      }
    }
    return null;
  }


  @Override
  public void execute()
  {
    final ContentValues lValues = new ContentValues();

    lValues.put(MediaStore.Images.Media.TITLE, "cameraCaptured.jpg");
    lValues.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");

    Uri lImageUri = null;
    try
    {
      // Any failure to create the entry shows the camera_not_available toast and returns without
      // launching the camera.
      lImageUri = Quickword.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, lValues);
    }
    catch (final Exception e)
    {
      Toast.makeText(Quickword.getInstance(), Quickword.getInstance().getString(ResourceHelper.getStringId("camera_not_available")), Toast.LENGTH_SHORT).show();
      return;
    }

    final Intent lCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

    lCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, lImageUri);
    lCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

    final CameraResultHandler lResultHandler = new CameraResultHandler(this, lImageUri);
    Quickword.getInstance().getActivityResults().startActivityForResultWithCallback(lCameraIntent, lResultHandler);
  }
}
