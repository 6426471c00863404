/*
 * Draws a line shape: first its path, then a head at each end of its bounds, each head turned to
 * the line's direction. draw strokes the path from ArrowheadShape.buildBoundsPath with the
 * caller's paint. It then draws both heads through drawHead with FILL_AND_STROKE, and puts back
 * the paint's old style so later drawing with that paint is unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * The outline of a line: the line's path and the heads at its two ends, turned along the line.
 */
public final class DualPathShape extends Shape
{
    private final ArrowheadShape line;
    private final ShapeDrawable startDrawable;
    private final ShapeDrawable endDrawable;
    private final Path startPath;
    private final Path endPath;

    public DualPathShape(ArrowheadShape line, ShapeDrawable startDrawable, ShapeDrawable endDrawable, Path startPath, Path endPath)
    {
        this.line = line;
        this.startDrawable = startDrawable;
        this.endDrawable = endDrawable;
        this.startPath = startPath;
        this.endPath = endPath;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint)
    {
        Path path = this.line.buildBoundsPath();
        canvas.drawPath(path, paint);
        float w = this.line.getShapeBounds().width();
        float h = this.line.getShapeBounds().height();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // the start head points away from the end, the end head away from the start
        drawHead(canvas, paint, this.startPath, 0, 0, -w, -h);
        drawHead(canvas, paint, this.endPath, w, h, w, h);
        paint.setStyle(style);
    }

    private static void drawHead(Canvas canvas, Paint paint, Path head, float x, float y, float dx, float dy)
    {
        // A missing or empty head path draws nothing at that end.
        if (head == null || head.isEmpty())
            return;
        Matrix matrix = new Matrix();
        // The head is rotated about its own origin first and only then moved to its end. For
        // example, with w=100 and h=0 the start head turns by atan2(0,-100)=180 degrees and stays
        // at (0,0), while the end head turns by 0 degrees and moves to (100,0).
        matrix.setRotate((float) Math.toDegrees(Math.atan2(dy, dx)));
        matrix.postTranslate(x, y);
        Path turned = new Path();
        head.transform(matrix, turned);
        canvas.drawPath(turned, paint);
    }
}
