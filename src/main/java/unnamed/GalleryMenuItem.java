/*
 * Opens the system picker for images on external storage, and hands its answer to an
 * ImagePickResultHandler built with this item.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;

import com.qo.android.quickword.Quickword;

/**
 * Menu action that picks a picture from the gallery; ImagePickResultHandler inserts it.
 */
public final class GalleryMenuItem extends NamedAction
{
    public GalleryMenuItem(final String pUserVisibleName)
    {
        super(pUserVisibleName);
    }

    @Override
    public void execute()
    {
        final Intent lPickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        lPickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Quickword.getInstance().getActivityResults().startActivityForResultWithCallback(lPickIntent, new ImagePickResultHandler(this));
    }
}
