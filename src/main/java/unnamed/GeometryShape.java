package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The draw list item of a slide background filled with a picture: the picture, tiled or stretched
 * over the slide. A binary slide's background gives it through its fill (fill types 1 and 2 tile,
 * 3 stretches); a DrawingML background gives its picture fill.
 */
public final class GeometryShape extends DrawItem
{
    private final ContainerShapeProperties background;
    private final ImageFill blipFill;

    protected GeometryShape(ContainerShapeProperties background, int pageWidth, int pageHeight)
    {
        super(-1, pageWidth, pageHeight);
        this.background = background;
        this.blipFill = null;
    }

    protected GeometryShape(ImageFill blipFill, int pageWidth, int pageHeight)
    {
        super(-1, pageWidth, pageHeight);
        this.background = null;
        this.blipFill = blipFill;
    }

    @Override
    public final void draw(Canvas canvas, Rect destRect)
    {
        ImageFill fill = this.blipFill;
        if (fill == null)
        {
            FillProperties properties = this.background.getFill();
            boolean tiled = properties.getFillType() == 1 || properties.getFillType() == 2;
            Drawable image = properties.getDrawable2(tiled ? 128 : destRect.width(), tiled ? 128 : destRect.height());
            if (image == null)
                return;
            fill = new ImageFill(image, tiled, properties.getAlpha() / 255.0f);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, destRect.width()), Math.max(1, destRect.height()), Bitmap.Config.ARGB_8888);
        BlipFillUtil.drawTiledBlipFill(fill, new Canvas(bitmap), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1.0f);
        canvas.drawBitmap(bitmap, destRect.left, destRect.top, null);
        bitmap.recycle();
    }
}
