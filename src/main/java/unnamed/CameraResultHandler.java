/*
 * Receives the camera result for the URI that CameraCapture.execute created. On RESULT_OK it
 * resolves the file and posts a PasteImageRunnable on the app handler 500 milliseconds later. On
 * any other result code it deletes the MediaStore entry, so no empty image row is left behind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import java.io.File;

final class CameraResultHandler
  extends ActivityResultHandler
{
  private CameraCapture owner;
  private Uri imageUri;


  CameraResultHandler(final CameraCapture pOwner, final android.net.Uri pImageUri)
  {
    owner = pOwner;
    imageUri = pImageUri;

  }


  @Override
  public void reset()
  {
    // Shows the same camera_not_available toast that CameraCapture shows when it cannot create the
    // entry.
    Toast.makeText(Quickword.getInstance(), Quickword.getInstance().getString(ResourceHelper.getStringId("camera_not_available")), Toast.LENGTH_SHORT).show();
  }


  @Override
  public void onActivityResult(final int pResultCode, final Intent pIntent, final Context pContext)
  {
    switch (pResultCode)
    {
      case Activity.RESULT_OK:
        final File lImageFile = CameraCapture.queryImageFile(imageUri);
        Quickword.getInstance().getHandler().postDelayed(new PasteImageRunnable(this, lImageFile), 500L);
        break;
      default:
        if (imageUri != null)
        {
          pContext.getContentResolver().delete(imageUri, null, null);
        }
        break;
    }
  }
}
