/*
 * Appends segments to an android.graphics.Path from flat float arrays while keeping a caller-owned
 * PointF as the pen position, which relative moves and corner arcs read as their start. Methods
 * taking count read that many floats in fixed groups: 2 for lines, 6 for cubics and 8 for
 * box-and-endpoint arcs. Methods without count read one fixed group, or two for relative arcs. The
 * arc variants share one angle calculation and differ in sweep direction and in whether the first
 * arc starts a new contour. Android's y axis points down, so a positive sweep turns clockwise on
 * screen.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public final class PathPointsBuilder {
    public PathPointsBuilder()
    {
    }

    /**
     * Starts a new contour at (coords[0], coords[1]) and makes that point the pen position; any
     * further values are ignored.
     */
    public static void moveToPoints(Path path, PointF lastPoint, float coords[] )
    {
        float x = coords[0];
        float y = coords[1];
        path.moveTo(x, y);
        lastPoint.x = x;
        lastPoint.y = y;
    }

    /**
     * count is the number of floats and must be even and at least 2. For example, coords {1, 2, 3,
     * 4} with count 4 draws to (1, 2) and then (3, 4), leaving the pen at (3, 4).
     */
    public static void lineToPoints(Path path, PointF lastPoint, float coords[] , int count)
    {
        for(int j = 0; j < count; j += 2)
            path.lineTo(coords[j], coords[j + 1]);

        lastPoint.x = coords[count - 2];
        lastPoint.y = coords[count - 1];
    }

    /**
     * The loop body runs once, for the single offset pair, and the pen moves by the same offset:
     * from (5, 5), the pair {2, -1} draws to and ends at (7, 4).
     */
    public static void relLineToPoints(Path path, PointF lastPoint, float coords[] )
    {
        for(int i = 0; i < 2; i += 2)
        {
            float dx = coords[0];
            float dy = coords[1];
            path.rLineTo(dx, dy);
            lastPoint.x += dx;
            lastPoint.y += dy;
        }

    }

    /**
     * Each six floats are two control points followed by an end point, so count should be a
     * multiple of 6; the pen takes the last end point, coords[count - 2] and coords[count - 1].
     */
    public static void cubicToPoints(Path path, PointF lastPoint, float coords[] , int count)
    {
        for(int j = 0; j < count; j += 6)
            path.cubicTo(coords[j], coords[j + 1], coords[j + 2], coords[j + 3], coords[j + 4], coords[j + 5]);

        lastPoint.x = coords[count - 2];
        lastPoint.y = coords[count - 1];
    }

    /**
     * Runs once on six offsets from the current point; only the end offset, coords[4] and
     * coords[5], moves the pen, because the control points do not lie on the curve.
     */
    public static void relCubicToPoints(Path path, PointF lastPoint, float coords[] )
    {
        for(int i = 0; i < 6; i += 6)
        {
            path.rCubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
            lastPoint.x += coords[4];
            lastPoint.y += coords[5];
        }

    }

    /**
     * Each eight floats are an ellipse's bounding box (left, top, right, bottom) followed by a
     * start point and an end point. The sweep is made non-negative, so arcs run clockwise on
     * screen. Only the first arc begins a new contour, and later arcs are joined by a line from
     * the current point.
     */
    public static void arcToFlagPoints(Path path, PointF lastPoint, float coords[] , int count)
    {
        for(int j = 0; j < count; j += 8)
        {
            float left = coords[j];
            float top = coords[j + 1];
            float right = coords[j + 2];
            float bottom = coords[j + 3];
            float startX = coords[j + 4];
            float startY = coords[j + 5];
            float endX = coords[j + 6];
            float endY = coords[j + 7];
            RectF oval = new RectF(left, top, right, bottom);
            float centerX = (right - left) / 2.0F + left;
            float centerY = (bottom - top) / 2.0F + top;
            float radiusX = (right - left) / 2.0F;
            float radiusY = (bottom - top) / 2.0F;
            // Dividing the offsets by the radii turns a point on the ellipse into its parametric
            // angle. For example, box (0, 0, 100, 50) has centre (50, 25) and radii 50 and 25, so
            // start (100, 25) gives 0 degrees and end (50, 50) gives 90.
            float startAngle = (float)Math.toDegrees(Math.atan2((startY - centerY) / radiusY, (startX - centerX) / radiusX));
            float endAngle = (float)Math.toDegrees(Math.atan2((endY - centerY) / radiusY, (endX - centerX) / radiusX));
            if(startAngle < 0.0F)
                startAngle += 360F;
            if(endAngle < 0.0F)
                endAngle += 360F;
            // With those angles the sweep is 90. A start of 300 and an end of 30 gives -270, which
            // is lifted to 90, while equal angles keep a sweep of 0 rather than a full turn.
            float sweep = endAngle - startAngle;
            if(sweep < 0.0F)
                sweep += 360F;
            path.arcTo(oval, startAngle, sweep, j == 0);
            lastPoint.x = endX;
            lastPoint.y = endY;
        }

    }

    /**
     * Takes the same input as arcToFlagPoints, but the sweep is made non-positive, so arcs run
     * counterclockwise on screen, and no arc forces a new contour; angles 0 and 90 give a sweep of
     * -270.
     */
    public static void arcToPoints(Path path, PointF lastPoint, float coords[] , int count)
    {
        for(int j = 0; j < count; j += 8)
        {
            float left = coords[j];
            float top = coords[j + 1];
            float right = coords[j + 2];
            float bottom = coords[j + 3];
            float startX = coords[j + 4];
            float startY = coords[j + 5];
            float endX = coords[j + 6];
            float endY = coords[j + 7];
            RectF oval = new RectF(left, top, right, bottom);
            float centerX = (right - left) / 2.0F + left;
            float centerY = (bottom - top) / 2.0F + top;
            float radiusX = (right - left) / 2.0F;
            float radiusY = (bottom - top) / 2.0F;
            float startAngle = (float)Math.toDegrees(Math.atan2((startY - centerY) / radiusY, (startX - centerX) / radiusX));
            float endAngle = (float)Math.toDegrees(Math.atan2((endY - centerY) / radiusY, (endX - centerX) / radiusX));
            if(startAngle < 0.0F)
                startAngle += 360F;
            if(endAngle < 0.0F)
                endAngle += 360F;
            float sweep = endAngle - startAngle;
            if(sweep > 0.0F)
                sweep -= 360F;
            path.arcTo(oval, startAngle, sweep, false);
            lastPoint.x = endX;
            lastPoint.y = endY;
        }

    }

    /**
     * Runs clockwise like arcToFlagPoints, but every arc, including the first, is joined to the
     * current point by a line.
     */
    public static void arcToPositivePoints(Path path, PointF lastPoint, float coords[] , int count)
    {
        for(int j = 0; j < count; j += 8)
        {
            float left = coords[j];
            float top = coords[j + 1];
            float right = coords[j + 2];
            float bottom = coords[j + 3];
            float startX = coords[j + 4];
            float startY = coords[j + 5];
            float endX = coords[j + 6];
            float endY = coords[j + 7];
            RectF oval = new RectF(left, top, right, bottom);
            float centerX = (right - left) / 2.0F + left;
            float centerY = (bottom - top) / 2.0F + top;
            float radiusX = (right - left) / 2.0F;
            float radiusY = (bottom - top) / 2.0F;
            float startAngle = (float)Math.toDegrees(Math.atan2((startY - centerY) / radiusY, (startX - centerX) / radiusX));
            float endAngle = (float)Math.toDegrees(Math.atan2((endY - centerY) / radiusY, (endX - centerX) / radiusX));
            if(startAngle < 0.0F)
                startAngle += 360F;
            if(endAngle < 0.0F)
                endAngle += 360F;
            float sweep = endAngle - startAngle;
            if(sweep < 0.0F)
                sweep += 360F;
            path.arcTo(oval, startAngle, sweep, false);
            lastPoint.x = endX;
            lastPoint.y = endY;
        }

    }

    /**
     * Reads exactly two six-float groups, each holding a centre, x and y radii, a start angle and
     * a sweep in degrees. Both angles are negated before arcTo, so positive values turn
     * counterclockwise on screen. For example, centre (10, 10), radii 5 and 5, start 0 and sweep
     * 90 give oval (5, 5, 15, 15) swept from 0 by -90. Only the first arc starts a new contour.
     */
    public static void relArcToPoints(Path path, PointF lastPoint, float coords[] )
    {
        for(int i = 0; i < 12; i += 6)
        {
            float centerX = coords[i];
            float centerY = coords[i + 1];
            float radiusX = coords[i + 2];
            float radiusY = coords[i + 3];
            RectF oval = new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY);
            path.arcTo(oval, -coords[i + 4], -coords[i + 5], i == 0);
            lastPoint.x = coords[i];
            lastPoint.y = coords[i + 1];
        }

    }

    /**
     * Runs counterclockwise like arcToPoints, but the first arc starts a new contour as in
     * arcToFlagPoints.
     */
    public static void arcToSweepPoints(Path path, PointF lastPoint, float coords[] , int count)
    {
        for(int j = 0; j < count; j += 8)
        {
            float left = coords[j];
            float top = coords[j + 1];
            float right = coords[j + 2];
            float bottom = coords[j + 3];
            float startX = coords[j + 4];
            float startY = coords[j + 5];
            float endX = coords[j + 6];
            float endY = coords[j + 7];
            RectF oval = new RectF(left, top, right, bottom);
            float centerX = (right - left) / 2.0F + left;
            float centerY = (bottom - top) / 2.0F + top;
            float radiusX = (right - left) / 2.0F;
            float radiusY = (bottom - top) / 2.0F;
            float startAngle = (float)Math.toDegrees(Math.atan2((startY - centerY) / radiusY, (startX - centerX) / radiusX));
            float endAngle = (float)Math.toDegrees(Math.atan2((endY - centerY) / radiusY, (endX - centerX) / radiusX));
            if(startAngle < 0.0F)
                startAngle += 360F;
            if(endAngle < 0.0F)
                endAngle += 360F;
            float sweep = endAngle - startAngle;
            if(sweep > 0.0F)
                sweep -= 360F;
            path.arcTo(oval, startAngle, sweep, j == 0);
            lastPoint.x = endX;
            lastPoint.y = endY;
        }

    }

    /**
     * For each target pair, draws a quarter ellipse from the pen to the target and then moves the
     * pen to the target. The ellipse's box is twice the step in each axis, so both points land on
     * it. The first step's direction sets defaultTurn, which later chooses between each quadrant's
     * two quarter arcs. A step with no change in x or in y draws nothing. For example, from (0, 0)
     * to (10, 20), the first step uses oval (-10, 0, 10, 40), starting at 270 degrees and sweeping
     * 90.
     */
    public static void cornerArcsCw(Path path, PointF lastPoint, float coords[] , int count)
    {
        // turn direction chosen by the first segment
        boolean defaultTurn = true;
        for(int j = 0; j < count; j += 2)
        {
            float x = lastPoint.x;
            float targetX = coords[j];
            float y = lastPoint.y;
            float targetY = coords[j + 1];
            float dx = Math.abs(targetX - x);
            float dy = Math.abs(targetY - y);
            if(x > targetX && y < targetY)
            {
                if(j > 0 && defaultTurn)
                    path.arcTo(new RectF(targetX - dx, y - dy, x, targetY), 0.0F, 90F);
                else
                    path.arcTo(new RectF(targetX, y, x + dx, targetY + dy), 270F, -90F);
                // A first step left and down clears defaultTurn, as does a first step right and up
                // further below.
                if(j == 0)
                    defaultTurn = false;
            }
            if(x < targetX && y < targetY)
            {
                if(j > 0 && !defaultTurn)
                    path.arcTo(new RectF(x, y - dy, targetX + dx, targetY), 180F, -90F);
                else
                    path.arcTo(new RectF(x - dx, y, targetX, targetY + dy), 270F, 90F);
            }
            if(x > targetX && y > targetY)
            {
                if(j > 0 && !defaultTurn)
                    path.arcTo(new RectF(targetX - dx, targetY, x, y + dy), 0.0F, -90F);
                else
                    path.arcTo(new RectF(targetX, targetY - dy, x + dx, y), 90F, 90F);
            }
            if(x < targetX && y > targetY)
            {
                if(j > 0 && defaultTurn)
                    path.arcTo(new RectF(x, targetY, dx + targetX, y + dy), 180F, 90F);
                else
                    path.arcTo(new RectF(x - dx, targetY - dy, targetX, y), 90F, -90F);
                if(j == 0)
                    defaultTurn = false;
            }
            lastPoint.x = targetX;
            lastPoint.y = targetY;
        }

    }

    /**
     * Mirrors cornerArcsCw: each quadrant's two arcs swap roles, and a first step right and down,
     * or left and up, clears defaultTurn. From (0, 0) to (10, 20), the first step uses oval (0,
     * -20, 20, 20), starting at 180 degrees and sweeping -90.
     */
    public static void cornerArcsCcw(Path path, PointF lastPoint, float coords[] , int count)
    {
        // turn direction chosen by the first segment
        boolean defaultTurn = true;
        for(int j = 0; j < count; j += 2)
        {
            float x = lastPoint.x;
            float targetX = coords[j];
            float y = lastPoint.y;
            float targetY = coords[j + 1];
            float dx = Math.abs(targetX - x);
            float dy = Math.abs(targetY - y);
            if(x > targetX && y < targetY)
            {
                if(j > 0 && !defaultTurn)
                    path.arcTo(new RectF(targetX, y, x + dx, targetY + dy), 270F, -90F);
                else
                    path.arcTo(new RectF(targetX - dx, y - dy, x, targetY), 0.0F, 90F);
            }
            if(x < targetX && y < targetY)
            {
                if(j > 0 && defaultTurn)
                    path.arcTo(new RectF(x - dx, y, targetX, targetY + dy), 270F, 90F);
                else
                    path.arcTo(new RectF(x, y - dy, targetX + dx, targetY), 180F, -90F);
                if(j == 0)
                    defaultTurn = false;
            }
            if(x > targetX && y > targetY)
            {
                if(j > 0 && defaultTurn)
                    path.arcTo(new RectF(targetX, targetY - dy, x + dx, y), 90F, 90F);
                else
                    path.arcTo(new RectF(targetX - dx, targetY, x, y + dy), 0.0F, -90F);
                if(j == 0)
                    defaultTurn = false;
            }
            if(x < targetX && y > targetY)
            {
                if(j > 0 && !defaultTurn)
                    path.arcTo(new RectF(x - dx, targetY - dy, targetX, y), 90F, -90F);
                else
                    path.arcTo(new RectF(x, targetY, dx + targetX, y + dy), 180F, 90F);
            }
            lastPoint.x = targetX;
            lastPoint.y = targetY;
        }

    }
}
