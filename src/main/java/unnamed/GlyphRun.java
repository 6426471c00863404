package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * A point of a metafile record, and the regions a corner gradient is painted in: the two triangles
 * either side of a rectangle's diagonals.
 */
public final class GlyphRun
{
    public final short x;
    public final short y;

    public GlyphRun(short x, short y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Fills the region with the shader.
     */
    public static void fillRegion(Canvas canvas, Path region, Shader shader)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
        canvas.drawPath(region, paint);
    }

    public static Point getCenterPoint(Rect bounds)
    {
        return new Point(bounds.centerX(), bounds.centerY());
    }

    /** The triangle left of the diagonal from the top left to the bottom right corner. */
    public static Path getRegionA(Rect bounds)
    {
        return triangle(bounds.left, bounds.top, bounds.right, bounds.bottom, bounds.left, bounds.bottom);
    }

    /** The triangle right of the diagonal from the top left to the bottom right corner. */
    public static Path getRegionB(Rect bounds)
    {
        return triangle(bounds.left, bounds.top, bounds.right, bounds.bottom, bounds.right, bounds.top);
    }

    /** The triangle above the diagonal from the bottom left to the top right corner. */
    public static Path getRegionC(Rect bounds)
    {
        return triangle(bounds.left, bounds.bottom, bounds.right, bounds.top, bounds.left, bounds.top);
    }

    /** The triangle below the diagonal from the bottom left to the top right corner. */
    public static Path getRegionD(Rect bounds)
    {
        return triangle(bounds.left, bounds.bottom, bounds.right, bounds.top, bounds.right, bounds.bottom);
    }

    private static Path triangle(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        return path;
    }
}
