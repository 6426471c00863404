/*
 * Draws a small bitmap of a slide layout once and caches it: a filled background, a one-pixel
 * border, and one rectangle per placeholder of the layout, scaled so the page's longer side is 64
 * pixels. The title comes from the layout element's name and the subtitle from the name of its
 * master's theme.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Iterator;

public final class SlideLayoutThumbnail extends SlideThumbnail {
    /**
     * Built on the first getThumbnail call and reused afterwards, so later changes to the
     * placeholders are not drawn.
     */
    private Bitmap thumbnail;
    private final PresentationDocument owner;
    final SlideLayout slideData;

    public SlideLayoutThumbnail(
            PresentationDocument presentationDocument,
            SlideLayout slideLayout) {
        super(presentationDocument);
        this.owner = presentationDocument;
        this.slideData = slideLayout;
    }

    @Override
    public final Bitmap getThumbnail() {
        if (this.thumbnail == null) {
            // Scales the page so its longer side is 64 pixels; for example, bounds of 720 by 540
            // give f = 64/720 and a 64 by 48 bitmap.
            float f = 64.0f / Math.max(
                    this.owner.pageBounds.width(),
                    this.owner.pageBounds.height());
            int width = (int) (this.owner.pageBounds.width() * f);
            int height = (int) (this.owner.pageBounds.height() * f);
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, BACKGROUND_PAINT);
            // The border ends at width-1 and height-1 so its right and bottom lines stay inside
            // the bitmap.
            canvas.drawRect(0.0f, 0.0f, (float) (width - 1), (float) (height - 1), BORDER_PAINT);
            Iterator it = this.slideData.placeholders.iterator();
            while (it.hasNext()) {
                Rect rect = ((PlaceholderInfo) it.next()).bounds;
                // Placeholder bounds are integer-divided by 12700, scaled by f and truncated; left
                // and top move in by one pixel so the shape does not cover the border line at 0.
                canvas.drawRect(
                        ((float) ((int) ((((float) (rect.left / 12700)) * f)))) + 1.0f,
                        ((float) ((int) ((((float) (rect.top / 12700)) * f)))) + 1.0f,
                        (float) ((int) ((((float) (rect.right / 12700)) * f))),
                        (float) ((int) ((((float) (rect.bottom / 12700)) * f))),
                        SHAPE_PAINT);
            }
            this.thumbnail = createBitmap;
        }
        return this.thumbnail;
    }

    @Override
    public final String getTitle() {
        return ((SlideLayoutElement) this.slideData.getContent()).name;
    }

    @Override
    public final String getSubtitle() {
        return ((Theme) this.slideData.master.themePart.getContent()).name;
    }
}
