/*
 * Base for slide thumbnails: subclasses supply the bitmap, title and subtitle, while the footer
 * defaults to null. Three static paints, gray fill and stroke for shapes, white fill for the
 * background and dark gray stroke for borders, are shared by every subclass.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class SlideThumbnail {

    /**
     * Static and mutable, so a change to any of these paints affects every thumbnail.
     */
    protected final static Paint SHAPE_PAINT = new Paint();
    static {
        SHAPE_PAINT.setColor(Color.GRAY);
        SHAPE_PAINT.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    protected final static Paint BACKGROUND_PAINT = new Paint();
    static {
        BACKGROUND_PAINT.setColor(Color.WHITE);
        BACKGROUND_PAINT.setStyle(Paint.Style.FILL);
    }

    protected final static Paint BORDER_PAINT = new Paint();
    static {
        BORDER_PAINT.setColor(Color.DKGRAY);
        BORDER_PAINT.setStyle(Paint.Style.STROKE);
    }

    private final SlideCollection slide;

    public SlideThumbnail(SlideCollection slide) {
        this.slide = slide;
    }

    public abstract Bitmap getThumbnail();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public String getFooter() {
        return null;
    }
}
