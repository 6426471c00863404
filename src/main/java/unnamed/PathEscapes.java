package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Vector;

/**
 * The escape segments of a freeform path: arcs, elliptical quadrants and quadratic curves. Each
 * takes the path, the current point (moved to the segment's end) and the segment's coordinates as
 * x, y pairs.
 */
public final class PathEscapes
{
    private PathEscapes()
    {
    }

    private static float at(Vector coordinates, int i)
    {
        return ((Integer) coordinates.get(i)).intValue();
    }

    /**
     * Ellipses given by centre, size and start and sweep angles (16.16 degrees), drawn on from the
     * current point with a line.
     */
    public static void angleEllipseTo(Path path, PointF current, Vector coordinates)
    {
        angleEllipses(path, current, coordinates, true);
    }

    /**
     * The same, starting a new figure.
     */
    public static void angleEllipse(Path path, PointF current, Vector coordinates)
    {
        angleEllipses(path, current, coordinates, false);
    }

    private static void angleEllipses(Path path, PointF current, Vector coordinates, boolean connect)
    {
        for (int i = 0; i + 5 < coordinates.size(); i += 6)
        {
            float cx = at(coordinates, i);
            float cy = at(coordinates, i + 1);
            float w = at(coordinates, i + 2);
            float h = at(coordinates, i + 3);
            float start = at(coordinates, i + 4) / 65536f;
            float sweep = at(coordinates, i + 5) / 65536f;
            RectF oval = new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            if (connect)
                path.arcTo(oval, -start, -sweep, false);
            else
                path.addArc(oval, -start, -sweep);
            setToArcEnd(current, oval, -start - sweep);
        }
    }

    /**
     * Counter-clockwise arcs given by their bounding box, start point and end point, drawn on from
     * the current point with a line.
     */
    public static void arcTo(Path path, PointF current, Vector coordinates)
    {
        arcs(path, current, coordinates, true, false);
    }

    /**
     * The same, starting a new figure.
     */
    public static void arc(Path path, PointF current, Vector coordinates)
    {
        arcs(path, current, coordinates, false, false);
    }

    /**
     * Clockwise arcs given by their bounding box, start point and end point, drawn on from the
     * current point with a line.
     */
    public static void clockwiseArcTo(Path path, PointF current, Vector coordinates)
    {
        arcs(path, current, coordinates, true, true);
    }

    /**
     * The same, starting a new figure.
     */
    public static void clockwiseArc(Path path, PointF current, Vector coordinates)
    {
        arcs(path, current, coordinates, false, true);
    }

    private static void arcs(Path path, PointF current, Vector coordinates, boolean connect, boolean clockwise)
    {
        for (int i = 0; i + 7 < coordinates.size(); i += 8)
        {
            RectF oval = new RectF(at(coordinates, i), at(coordinates, i + 1), at(coordinates, i + 2), at(coordinates, i + 3));
            oval.sort();
            float startAngle = angleOf(oval, at(coordinates, i + 4), at(coordinates, i + 5));
            float endAngle = angleOf(oval, at(coordinates, i + 6), at(coordinates, i + 7));
            float sweep = endAngle - startAngle;
            if (clockwise)
            {
                if (sweep <= 0)
                    sweep += 360;
            }
            else if (sweep >= 0)
            {
                sweep -= 360;
            }
            path.arcTo(oval, startAngle, sweep, !connect);
            setToArcEnd(current, oval, startAngle + sweep);
        }
    }

    /**
     * @return the angle in degrees, on the screen, of the point seen from the oval's centre
     */
    private static float angleOf(RectF oval, float x, float y)
    {
        float rx = oval.width() / 2;
        float ry = oval.height() / 2;
        double dx = rx == 0 ? 0 : (x - oval.centerX()) / rx;
        double dy = ry == 0 ? 0 : (y - oval.centerY()) / ry;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    private static void setToArcEnd(PointF current, RectF oval, float angle)
    {
        double radians = Math.toRadians(angle);
        current.x = (float) (oval.centerX() + oval.width() / 2 * Math.cos(radians));
        current.y = (float) (oval.centerY() + oval.height() / 2 * Math.sin(radians));
    }

    /**
     * Quarter ellipses to each point, the first leaving the current point horizontally and each
     * next one turning the other way.
     */
    public static void ellipticalQuadrantX(Path path, PointF current, Vector coordinates)
    {
        quadrants(path, current, coordinates, true);
    }

    /**
     * Quarter ellipses to each point, the first leaving the current point vertically.
     */
    public static void ellipticalQuadrantY(Path path, PointF current, Vector coordinates)
    {
        quadrants(path, current, coordinates, false);
    }

    private static void quadrants(Path path, PointF current, Vector coordinates, boolean horizontal)
    {
        for (int i = 0; i + 1 < coordinates.size(); i += 2)
        {
            float x = at(coordinates, i);
            float y = at(coordinates, i + 1);
            // the corner of the quadrant's box that the curve bends around
            float cornerX = horizontal ? x : current.x;
            float cornerY = horizontal ? current.y : y;
            path.cubicTo(current.x + (cornerX - current.x) * 0.5523f, current.y + (cornerY - current.y) * 0.5523f,
                x + (cornerX - x) * 0.5523f, y + (cornerY - y) * 0.5523f, x, y);
            current.x = x;
            current.y = y;
            horizontal = !horizontal;
        }
    }

    /**
     * Quadratic curves, each given by a control point and an end point.
     */
    public static void quadraticBezier(Path path, PointF current, Vector coordinates)
    {
        for (int i = 0; i + 3 < coordinates.size(); i += 4)
        {
            float x = at(coordinates, i + 2);
            float y = at(coordinates, i + 3);
            path.quadTo(at(coordinates, i), at(coordinates, i + 1), x, y);
            current.x = x;
            current.y = y;
        }
    }
}
