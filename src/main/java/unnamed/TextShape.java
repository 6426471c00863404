package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;

import java.util.Vector;

/**
 * The draw list item of a shape's geometry: its fill and its outline, drawn by FillPainter. A
 * freeform shape is drawn part by part; a part tagged 1 is not filled and a part tagged 2 has no
 * outline.
 */
public final class TextShape extends DrawItem
{
    private static final FillPainter FILL_PAINTER = new FillPainter();
    private final EscherSimpleShape shape;

    protected TextShape(EscherSimpleShape shape, int pageWidth, int pageHeight)
    {
        super(-1, pageWidth, pageHeight);
        this.shape = shape;
    }

    @Override
    public final void draw(Canvas canvas, Rect destRect)
    {
        int saveCount = canvas.save();
        canvas.scale((float) destRect.width() / this.width, (float) destRect.height() / this.height);
        boolean line = this.shape.hasLine();
        boolean fill = this.shape.hasFill();
        if (this.shape instanceof FreeformShape)
        {
            FreeformShape freeform = (FreeformShape) this.shape;
            Vector parts = freeform.getDrawables();
            for (int i = 0; i < parts.size(); i++)
            {
                int mode = freeform.subpathTypes != null && i < freeform.subpathTypes.size() ? ((Integer) freeform.subpathTypes.get(i)).intValue() : 0;
                FILL_PAINTER.drawShape(this.shape, canvas, (ShapeDrawable) parts.get(i), line && mode != 2, fill && mode != 1, 1.0f, 1.0f);
            }
        }
        else
        {
            FILL_PAINTER.drawShape(this.shape, canvas, this.shape.getDrawable(), line, fill, 1.0f, 1.0f);
        }
        canvas.restoreToCount(saveCount);
    }
}
