/*
 * Handles the result of an image pick. It resolves the returned content URI to a file path through
 * the DATA column, then shows a resize dialog for that image, or a toast naming the file when no
 * dialog is produced.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import java.io.File;

final class ImagePickResultHandler
  extends ActivityResultHandler
{
  private GalleryMenuItem owner;


  ImagePickResultHandler(final GalleryMenuItem pOwner)
  {
    owner = pOwner;

  }


  @Override
  public void onActivityResult(final int pResultCode, final Intent pData, final Context pContext)
  {
    // -1 equals Activity.RESULT_OK; every other code, including a cancel, falls to the default
    // branch and is ignored.
    final int lImportImageResultCode = -1;
    switch (pResultCode)
    {
      case lImportImageResultCode:
        // Any Throwable in this block ends in the generic insert_image_error toast instead of the
        // per-file message. Examples are a null Intent, a null cursor, or a cursor with no rows,
        // where getString(0) throws after moveToFirst fails.
        try
        {
          final Uri lUri = pData.getData();
          final Cursor lCursor = pContext.getContentResolver().query(lUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
          final String lImageSourcePath;
          try
          {
            lCursor.moveToFirst();
            lImageSourcePath = lCursor.getString(0);
          }
          finally
          {
            lCursor.close();
          }
          final File lImageFile = new File(lImageSourcePath);
          ResizeImageDlg lResizeDlg = null;
          // A missing or empty file has length 0, so no image load is tried and the
          // unable-to-paste toast is shown.
          if (lImageFile.length() > 0)
          {
            lResizeDlg = ImageHelper.loadImageDrawable(lImageFile);
          }
          if (lResizeDlg != null)
          {
            lResizeDlg.show();
          }
          else
          {
            final CharSequence lToastMessage = Quickword.getInstance().getString(ResourceHelper.getStringId("qw_toast_unable_to_paste_image"), lImageFile.getName());
            Toast.makeText(Quickword.getInstance(), lToastMessage, Toast.LENGTH_LONG).show();
          }
        }
        catch (Throwable t)
        {
          final String lInsertImageErr = pContext.getString(ResourceHelper.getStringId("insert_image_error"));
          Toast.makeText(Quickword.getInstance(), lInsertImageErr, Toast.LENGTH_LONG).show();
        }
        break;
      default:
        break;
    }
  }
}
