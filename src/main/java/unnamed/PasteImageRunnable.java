/*
 * Runs on the app handler after a camera capture, where CameraResultHandler posts it. It shows the
 * resize dialog for the captured file, or a toast when the file is null or cannot be loaded.
 */
package unnamed;

import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import java.io.File;

final class PasteImageRunnable
  implements Runnable
{
  private CameraResultHandler owner;
  private File file;


  PasteImageRunnable(final CameraResultHandler pOwner, final File pImageFile)
  {
    owner = pOwner;
    file = pImageFile;

  }


  @Override
  public void run()
  {
    ResizeImageDlg lResizeDlg = null;

    if (file != null)
    {
      lResizeDlg = ImageHelper.loadImageDrawable(file);
    }

    if (lResizeDlg != null)
    {
      lResizeDlg.show();
    }
    else
    {
      // A null file appears in the toast as an empty name.
      final CharSequence lToastMessage = Quickword.getInstance().getString(ResourceHelper.getStringId("qw_toast_unable_to_paste_image"), new Object[]{file != null ? file.getName() : ""});
      Toast.makeText(Quickword.getInstance(), lToastMessage, Toast.LENGTH_LONG).show();
    }
  }
}
