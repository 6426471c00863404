/*
 * A slide layout's thumbnail: a small bitmap of the slide's outline and its placeholders'
 * rectangles, drawn on first request and kept. Only the footer carries text, the layout's label.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public final class PptLayoutThumbnail extends SlideThumbnail {
    private Bitmap thumbnail;

    private final PptDocument owner;
    private String label;
    LayoutPlaceholder[] shapes;
    
    public PptLayoutThumbnail(final PptDocument owner, final String label, final LayoutPlaceholder... shapes) {
        super(owner);
        this.owner = owner;
        this.label = label;
        this.shapes = shapes;
    }

    @Override
    public final Bitmap getThumbnail() {
        if (this.thumbnail == null) {
            final RectF slideBounds = owner.getSlideBounds();
            // Fits the longer slide side to 64 pixels: a 720 by 540 slide gives scale 0.0889 and a
            // 64 by 48 bitmap.
            final float scale = 64.0f / Math.max(slideBounds.width(), slideBounds.height());
            final int width = (int)(slideBounds.width() * scale);
            final int height = (int)(slideBounds.height() * scale);
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            canvas.drawRect(0.0f, 0.0f, width, height, BACKGROUND_PAINT);
            // Border rectangle stops one pixel short so its edge falls inside the bitmap.
            canvas.drawRect(0.0f, 0.0f, width - 1, height - 1, BORDER_PAINT);
            final LayoutPlaceholder[] shapes;
            for (int length = (shapes = this.shapes).length, i = 0; i < length; ++i) {
                final LayoutPlaceholder shape = shapes[i];
                final Rect bounds = shape.bounds;
                // Placeholder bounds share the slide bounds' units; the 1 and 2 pixel insets keep
                // each box inside the border, e.g. left 72 becomes 6 plus 1.
                canvas.drawRect((int)(bounds.left * scale) + 1, (int)(bounds.top * scale) + 1, (int)(bounds.right * scale) - 2, (int)(bounds.bottom * scale) - 2, SHAPE_PAINT);
            }
            // Cached, so later calls skip drawing; label or placeholder changes are not redrawn.
            this.thumbnail = bitmap;
        }

        return this.thumbnail;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    @Override
    public final String getFooter() {
        return this.label;
    }
}
