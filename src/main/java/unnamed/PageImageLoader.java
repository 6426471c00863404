/*
 * Places an image file on a page as a centred picture scaled down to fit the slide. It reads only
 * the image's size and MIME type, shrinks width then height while keeping the aspect ratio, and
 * passes the centred box to the view's placeImage before refreshing that view and every view.
 * Example: slide 800 by 600, image 1600 by 900 becomes 800 by 450 at left 0, top 75, right 800,
 * bottom 525.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.qo.android.quickpoint.Quickpoint;

import java.io.File;
import java.io.IOException;

public final class PageImageLoader implements Runnable {

    private PageView view;
    private final File file;

    public PageImageLoader(PageView view, File file) {
        this.view = view;
        this.file = file;
    }

    @Override
    public final void run() {
        File file = this.file;
        try {
            BitmapFactory.Options info = ImageLoader.decodeBounds(new FileInputStreamSource(file));
            String mime = info.outMimeType;
            int width = info.outWidth;
            int height = info.outHeight;
            RectF bounds = view.slide.getSlideBounds();
            int slideWidth = (int) bounds.width();
            int slideHeight = (int) bounds.height();
            // scale the image down to fit the slide, keeping its aspect ratio
            if (width > slideWidth) {
                float scale = (float) slideWidth / width;
                width = slideWidth;
                // The compound assignment multiplies in float and truncates back to int.
                height *= scale;
            }
            if (height > slideHeight) {
                float scale = (float) slideHeight / height;
                height = slideHeight;
                width *= scale;
            }
            int left = (slideWidth - width) / 2;
            int top = (slideHeight - height) / 2;
            // Right and bottom are the slide size minus the margins, so the box keeps equal
            // margins on opposite sides.
            view.placeImage(file, mime, left, top, slideWidth - left, slideHeight - top);
            view.refresh();
            Quickpoint.getInstance().refreshViews();
        } catch (IOException e) {
            // Read failures are rethrown unchecked to whoever runs this.
            throw new RuntimeException(e);
        }
    }
}
