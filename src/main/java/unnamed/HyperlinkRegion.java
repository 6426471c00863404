/*
 * Builds tap targets for clickable text spans and appends arcs and curves to an android Path from
 * flat Vectors of Integer values. collectSpanRegions walks every ClickableSpan in a layout's
 * Spanned text and records, per span, the union of the rectangles it covers on each text line. The
 * static path helpers each read the Vector in fixed-size groups, append one segment per group to
 * the Path, and write the new pen position into a caller-owned PointF. appendCornerArcs and
 * appendCornerArcsAlt read that PointF as the start of each segment, so calls that build one path
 * must share one PointF and run in order. The FromMove variants start a new contour with their
 * first arc.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import java.util.Collection;
import java.util.Vector;

/** the area covered by a clickable span of text in a layout, plus helpers that append arcs and curves to a Path */
public final class HyperlinkRegion {
    /**
     * Union of integer rectangles, one per text line the span touches, already shifted by the
     * offsets given to collectSpanRegions; null on an instance made with the public no-argument
     * constructor.
     */
    public Region region;
    public ClickableSpan span;

    /**
     * Leaves region and span null; only the private constructor fills them.
     */
    public HyperlinkRegion() { }

    /** builds the union of the line rectangles covered by the span, offset by xOff and yOff */
    private HyperlinkRegion(Spanned buff, ClickableSpan span, Layout layout, float xOff, float yOff) {
        this.region = new Region();
        this.span = span;

        // The span's character range; the line range from getLineForOffset of both ends is walked
        // inclusively below.
        int linkStart = buff.getSpanStart(span);
        int linkEnd = buff.getSpanEnd(span);
        int firstLine = layout.getLineForOffset(linkStart);
        int lastLine = layout.getLineForOffset(linkEnd);

        for(int line = firstLine; line <= lastLine; ++line) {
            int start = layout.getLineStart(line);
            int end = layout.getLineEnd((line));

            float left;
            if(start <= linkStart)
                left = layout.getPrimaryHorizontal(linkStart);
            else
                left = layout.getLineLeft(line);
            float right;
            if(end > linkEnd && layout.getPrimaryHorizontal(linkEnd) > 0f)
                right = layout.getPrimaryHorizontal(linkEnd);
            else
                right = layout.getLineRight(line);

            // Coordinates are truncated to int by the casts, and UNION merges each line's
            // rectangle into the single region used for hit testing.
            region.op((int) (left + xOff),
                    (int) (layout.getLineTop(line) + yOff),
                    (int) (right + xOff),
                    (int) (layout.getLineBottom(line) + yOff),
                    Region.Op.UNION);
        }
    }

    /** each group of six values is an ellipse's centre, its radii, and start and sweep angles that are negated before use */
    public static void appendEllipseArcs(Path p, PointF currentPoint, Vector commands) {
        // The Vector is read six Integer values at a time; any element that is not an Integer
        // fails the cast, and a size that is not a multiple of six runs elementAt past the end on
        // the last group.
        for(int j = 0; j < commands.size(); j += 6) {
            // x,y is the center of the ellipse
            float x = (float)((Integer) commands.elementAt(j)).intValue();
            float y = (float)((Integer) commands.elementAt(j+1)).intValue();

            // w,h are the semi-width and semi-height of the ellipse
            float w = (float)((Integer) commands.elementAt(j+2)).intValue();
            float h = (float)((Integer) commands.elementAt(j+3)).intValue();

            // kappa is the start angle, and extent is the sweep
            float kappa = -((Integer) commands.elementAt(j+4)).intValue();
            float extent = -((Integer) commands.elementAt(j+5)).intValue();

            // The oval is the box around the centre grown by the semi-axes. Example: values
            // 100,50,20,10,0,90 give oval 80,40 to 120,60, start 0 and sweep -90, an arc from
            // (120,50) up to (100,40).
            RectF oval = new RectF(x-w, y-h, x+w, y+h);
            // With forceMoveTo false, a straight line joins the path's last point to the arc's
            // start.
            p.arcTo(oval, kappa, extent, false);
            // currentPoint records the ellipse centre, not the point where the arc ends.
            currentPoint.x = (float)((Integer) commands.elementAt(j)).intValue();
            currentPoint.y = (float)((Integer) commands.elementAt(j+1)).intValue();
        }
    }

    /** adds a HyperlinkRegion for every ClickableSpan in the layout's text */
    public static void collectSpanRegions(Collection c, Layout l, float xOff, float yOff) {
        CharSequence cs = l.getText();
        if(cs instanceof Spanned) {
            Spanned sbuf = (Spanned) cs;
            for (ClickableSpan span : sbuf.getSpans(0, sbuf.length(), ClickableSpan.class)) {
                c.add(new HyperlinkRegion(sbuf, span, l, xOff, yOff));
            }
        }
    }

    /** like appendEllipseArcs, but the first arc starts a new contour */
    public static void appendEllipseArcsFromMove(Path p, PointF currentPoint, Vector commands) {
        // Same six-value groups and angle negation as appendEllipseArcs.
        for(int j = 0; j < commands.size(); j += 6) {
            // x,y is the center of the ellipse
            float x = (float)((Integer) commands.elementAt(j)).intValue();
            float y = (float)((Integer) commands.elementAt(j+1)).intValue();

            // w,h are the semi-width and semi-height of the ellipse
            float w = (float)((Integer) commands.elementAt(j+2)).intValue();
            float h = (float)((Integer) commands.elementAt(j+3)).intValue();

            // kappa is the start angle, and extent is the sweep
            float kappa = -((Integer) commands.elementAt(j+4)).intValue();
            float extent = -((Integer) commands.elementAt(j+5)).intValue();

            RectF oval = new RectF(x-w, y-h, x+w, y+h);
            // Only the first group moves to the arc start without a joining line; later arcs are
            // joined to the one before.
            p.arcTo(oval, kappa, extent, j == 0);
            currentPoint.x = (float)((Integer) commands.elementAt(j)).intValue();
            currentPoint.y = (float)((Integer) commands.elementAt(j+1)).intValue();
        }
    }

    /** each group of eight values is an oval's bounds, a start point and an end point; the arc is drawn with a non-positive sweep */
    public static void appendBezierArcs(Path p, PointF currentPoint, Vector commands) {
        // Each group of eight is the oval's left, top, right and bottom, a start point and an end
        // point.
        for(int j = 0; j < commands.size(); j += 8) {
            float firstControlPointX = (float)((Integer) commands.elementAt(j)).intValue();
            float firstControlPointY = (float)((Integer) commands.elementAt(j+1)).intValue();
            float lastControlPointX = (float)((Integer) commands.elementAt(j+2)).intValue();
            float lastControlPointY = (float)((Integer) commands.elementAt(j+3)).intValue();
            float endX = (float)((Integer) commands.elementAt(j+4)).intValue();
            float endY = (float)((Integer) commands.elementAt(j+5)).intValue();
            float canvasEndX = (float)((Integer) commands.elementAt(j+6)).intValue();
            float canvasEndY = (float)((Integer) commands.elementAt(j+7)).intValue();

            RectF oval = new RectF(firstControlPointX, firstControlPointY, lastControlPointX, lastControlPointY);

            // Radii and centre are derived from the oval's bounds; dividing each offset by its
            // radius puts the points on the oval scaled to a unit circle before atan2 gives their
            // angles.
            float xRadius = (lastControlPointX - firstControlPointX)/2;
            float xCenter = firstControlPointX + xRadius;
            float yRadius = (lastControlPointY - firstControlPointY)/2;
            float yCenter = firstControlPointY + yRadius;
            float startAngle = (float)Math.toDegrees(Math.atan2((endY-yCenter)/yRadius, (endX-xCenter)/xRadius));
            float sweep = (float)Math.toDegrees(Math.atan2((canvasEndY-yCenter)/yRadius, (canvasEndX-xCenter)/xRadius));
            // atan2 returns -180 to 180 degrees; adding 360 to negative values maps both angles
            // into 0 to 360.
            if(startAngle < 0) startAngle += 360f;
            if(sweep < 0) sweep += 360f;

            // The sweep ends up in -360 to 0, so the arc runs counter-clockwise on screen.
            // Example: oval 0,0 to 100,100, start (100,50) gives 0, end (50,100) gives 90; the
            // difference 90 is positive and becomes -270. Equal start and end angles leave a sweep
            // of 0.
            sweep -= startAngle;
            if(sweep > 0) sweep -= 360f;

            p.arcTo(oval, startAngle, sweep, false);

            // currentPoint moves to the group's end point, unlike the ellipse helpers which store
            // the centre.
            currentPoint.x = canvasEndX;
            currentPoint.y = canvasEndY;
        }
    }

    /** like appendBezierArcs, but the first arc starts a new contour */
    public static void appendBezierArcsFromMove(Path p, PointF currentPoint, Vector commands) {
        // Same geometry and counter-clockwise sweep as appendBezierArcs.
        for(int j = 0; j < commands.size(); j += 8) {
            float firstControlPointX = (float)((Integer) commands.elementAt(j)).intValue();
            float firstControlPointY = (float)((Integer) commands.elementAt(j+1)).intValue();
            float lastControlPointX = (float)((Integer) commands.elementAt(j+2)).intValue();
            float lastControlPointY = (float)((Integer) commands.elementAt(j+3)).intValue();
            float endX = (float)((Integer) commands.elementAt(j+4)).intValue();
            float endY = (float)((Integer) commands.elementAt(j+5)).intValue();
            float canvasEndX = (float)((Integer) commands.elementAt(j+6)).intValue();
            float canvasEndY = (float)((Integer) commands.elementAt(j+7)).intValue();

            RectF oval = new RectF(firstControlPointX, firstControlPointY, lastControlPointX, lastControlPointY);

            float xRadius = (lastControlPointX - firstControlPointX)/2;
            float xCenter = firstControlPointX + xRadius;
            float yRadius = (lastControlPointY - firstControlPointY)/2;
            float yCenter = firstControlPointY + yRadius;
            float startAngle = (float)Math.toDegrees(Math.atan2((endY-yCenter)/yRadius, (endX-xCenter)/xRadius));
            float sweep = (float)Math.toDegrees(Math.atan2((canvasEndY-yCenter)/yRadius, (canvasEndX-xCenter)/xRadius));
            if(startAngle < 0) startAngle += 360f;
            if(sweep < 0) sweep += 360f;

            sweep -= startAngle;
            if(sweep > 0) sweep -= 360f;

            // The first arc begins a new contour; later arcs are joined to the one before.
            p.arcTo(oval, startAngle, sweep, j == 0);

            currentPoint.x = canvasEndX;
            currentPoint.y = canvasEndY;
        }
    }

    /** like appendBezierArcs, but the arc is drawn with a non-negative sweep */
    public static void appendBezierArcsWrapped(Path p, PointF currentPoint, Vector commands) {
        // Same eight-value groups and angle math as appendBezierArcs; only the final sweep wrap
        // differs.
        for(int j = 0; j < commands.size(); j += 8) {
            float firstControlPointX = (float)((Integer) commands.elementAt(j)).intValue();
            float firstControlPointY = (float)((Integer) commands.elementAt(j+1)).intValue();
            float lastControlPointX = (float)((Integer) commands.elementAt(j+2)).intValue();
            float lastControlPointY = (float)((Integer) commands.elementAt(j+3)).intValue();
            float endX = (float)((Integer) commands.elementAt(j+4)).intValue();
            float endY = (float)((Integer) commands.elementAt(j+5)).intValue();
            float canvasEndX = (float)((Integer) commands.elementAt(j+6)).intValue();
            float canvasEndY = (float)((Integer) commands.elementAt(j+7)).intValue();

            RectF oval = new RectF(firstControlPointX, firstControlPointY, lastControlPointX, lastControlPointY);

            float xRadius = (lastControlPointX - firstControlPointX)/2;
            float xCenter = firstControlPointX + xRadius;
            float yRadius = (lastControlPointY - firstControlPointY)/2;
            float yCenter = firstControlPointY + yRadius;
            float startAngle = (float)Math.toDegrees(Math.atan2((endY-yCenter)/yRadius, (endX-xCenter)/xRadius));
            float sweep = (float)Math.toDegrees(Math.atan2((canvasEndY-yCenter)/yRadius, (canvasEndX-xCenter)/xRadius));
            if(startAngle < 0) startAngle += 360f;
            if(sweep < 0) sweep += 360f;

            sweep -= startAngle;
            // The sweep ends up in 0 to 360, clockwise on screen. With the example above, start 0
            // and end 90 keep a sweep of 90; start 90 and end 0 give -90, which becomes 270.
            if(sweep < 0) sweep += 360f;

            p.arcTo(oval, startAngle, sweep, false);

            currentPoint.x = canvasEndX;
            currentPoint.y = canvasEndY;
        }
    }

    /** like appendBezierArcsWrapped, but the first arc starts a new contour */
    public static void appendBezierArcsWrappedFromMove(Path p, PointF currentPoint, Vector commands) {
        // Combines the clockwise sweep of appendBezierArcsWrapped with a new contour for the first
        // arc.
        for(int j = 0; j < commands.size(); j += 8) {
            float firstControlPointX = (float)((Integer) commands.elementAt(j)).intValue();
            float firstControlPointY = (float)((Integer) commands.elementAt(j+1)).intValue();
            float lastControlPointX = (float)((Integer) commands.elementAt(j+2)).intValue();
            float lastControlPointY = (float)((Integer) commands.elementAt(j+3)).intValue();
            float endX = (float)((Integer) commands.elementAt(j+4)).intValue();
            float endY = (float)((Integer) commands.elementAt(j+5)).intValue();
            float canvasEndX = (float)((Integer) commands.elementAt(j+6)).intValue();
            float canvasEndY = (float)((Integer) commands.elementAt(j+7)).intValue();

            RectF oval = new RectF(firstControlPointX, firstControlPointY, lastControlPointX, lastControlPointY);

            float xRadius = (lastControlPointX - firstControlPointX)/2;
            float xCenter = firstControlPointX + xRadius;
            float yRadius = (lastControlPointY - firstControlPointY)/2;
            float yCenter = firstControlPointY + yRadius;
            float startAngle = (float)Math.toDegrees(Math.atan2((endY-yCenter)/yRadius, (endX-xCenter)/xRadius));
            float sweep = (float)Math.toDegrees(Math.atan2((canvasEndY-yCenter)/yRadius, (canvasEndX-xCenter)/xRadius));
            if(startAngle < 0) startAngle += 360f;
            if(sweep < 0) sweep += 360f;

            sweep -= startAngle;
            if(sweep < 0) sweep += 360f;

            // Only the first arc skips the joining line from the path's last point.
            p.arcTo(oval, startAngle, sweep, j == 0);

            currentPoint.x = canvasEndX;
            currentPoint.y = canvasEndY;
        }
    }

    /** adds a quarter-ellipse arc from the current point to each given point */
    public static void appendCornerArcs(Path p, PointF currentPoint, Vector commands) {
        // flip stays true unless the first segment goes left-and-down or right-and-up; it is only
        // ever cleared at j == 0, so it records the first segment's direction and steers which of
        // two quarter arcs every later segment takes.
        boolean flip = true;
        for(int j = 0; j < commands.size(); j += 2) {
            float startX = currentPoint.x;
            float endX = (float)((Integer) commands.elementAt(j)).intValue();
            float startY = currentPoint.y;
            float endY = (float)((Integer) commands.elementAt(j+1)).intValue();
            // The arc is a quarter of an ellipse whose semi-axes are the horizontal and vertical
            // distances between the two points, so each oval is twice those distances wide and
            // high.
            float xRad = Math.abs(endX - startX);
            float yRad = Math.abs(endY - startY);

            // Moving left and down. The first branch centres the ellipse at (endX, startY) and
            // sweeps 0 to 90; the other centres it at (startX, endY) and sweeps 270 back to 180.
            // Both run from the start point to the end point. Example: start (100,0), end (60,30),
            // first segment: the else branch gives oval 60,0 to 140,60 and flip is cleared.
            if(startX > endX && startY < endY) {
                if(j > 0 && flip) {
                    p.arcTo(new RectF(endX-xRad, startY-yRad, startX, endY),
                            0f, 90f);
                } else {
                    p.arcTo(new RectF(endX, startY, startX+xRad, endY+yRad),
                            270f, -90f);
                }
                if(j == 0)
                    flip = false;
            }

            // Moving right and down; the two branches place the ellipse centre at the two opposite
            // corners of the box spanned by the points, as in the case above.
            if(startX < endX && startY < endY) {
                if(j > 0 && !flip) {
                    p.arcTo(new RectF(startX, startY-yRad, endX+xRad, endY),
                            180f, -90f);
                } else {
                    p.arcTo(new RectF(startX-xRad, startY, endX, endY+yRad),
                            270f, 90f);
                }
            }

            // Moving left and up, chosen by the same rule as moving right and down.
            if(startX > endX && startY > endY) {
                if(j > 0 && !flip) {
                    p.arcTo(new RectF(endX-xRad, endY, startX, startY+yRad),
                            0f, -90f);
                } else {
                    p.arcTo(new RectF(endX, endY-yRad, startX+xRad, startY),
                            90f, 90f);
                }
            }

            // Moving right and up; like moving left and down, this direction clears flip when it
            // is the first segment.
            if(startX < endX && startY > endY) {
                if(j > 0 && flip) {
                    p.arcTo(new RectF(startX, endY, endX+xRad, startY+yRad),
                            180f, 90f);
                } else {
                    p.arcTo(new RectF(startX-xRad, endY-yRad, endX, startY),
                            90f, -90f);
                }
                if(j == 0)
                    flip = false;
            }

            // When start and end share an x or a y, none of the four strict comparisons hold, so
            // nothing is drawn but currentPoint still moves to the end point.
            currentPoint.x = endX;
            currentPoint.y = endY;
        }
    }

    /** like appendCornerArcs, with the arcs bending the other way */
    public static void appendCornerArcsAlt(Path p, PointF currentPoint, Vector commands) {
        // flip here is cleared when the first segment goes right-and-down or left-and-up, the
        // other two directions from appendCornerArcs.
        boolean flip = true;
        for(int j = 0; j < commands.size(); j += 2) {
            float startX = currentPoint.x;
            float endX = (float)((Integer) commands.elementAt(j)).intValue();
            float startY = currentPoint.y;
            float endY = (float)((Integer) commands.elementAt(j+1)).intValue();
            float xRad = Math.abs(endX - startX);
            float yRad = Math.abs(endY - startY);

            // Moving left and down; compared with appendCornerArcs the condition picking each
            // branch is negated, so each segment takes the quarter arc around the other corner.
            if(startX > endX && startY < endY) {
                if(j > 0 && !flip) {
                    p.arcTo(new RectF(endX, startY, startX+xRad, endY+yRad),
                            270f, -90f);
                } else {
                    p.arcTo(new RectF(endX-xRad, startY-yRad, startX, endY),
                            0, 90f);
                }
            }

            // Moving right and down; as the first segment this clears flip.
            if(startX < endX && startY < endY) {
                if(j > 0 && flip) {
                    p.arcTo(new RectF(startX-xRad, startY, endX, endY+yRad),
                            270f, 90f);
                } else {
                    p.arcTo(new RectF(startX, startY-yRad, endX+xRad, endY),
                            180f, -90f);
                }
                if(j == 0)
                    flip = false;
            }

            // Moving left and up; as the first segment this also clears flip.
            if(startX > endX && startY > endY) {
                if(j > 0 && flip) {
                    p.arcTo(new RectF(endX, endY-yRad, startX+xRad, startY),
                            90f, 90f);
                } else {
                    p.arcTo(new RectF(endX-xRad, endY, startX, startY+yRad),
                            0f, -90f);
                }
                if(j == 0)
                    flip = false;
            }

            // Moving right and up, the last of the four directions.
            if(startX < endX && startY > endY) {
                if(j > 0 && !flip) {
                    p.arcTo(new RectF(startX-xRad, endY-yRad, endX, startY),
                            90f, -90f);
                } else {
                    p.arcTo(new RectF(startX, endY, endX+xRad, startY+yRad),
                            180f, 90f);
                }
            }

            // Moves the pen even when equal coordinates let no branch draw.
            currentPoint.x = endX;
            currentPoint.y = endY;
        }
    }

    /** adds a quadratic curve for each control point and end point pair; currentPoint becomes the last end point */
    public static void appendQuadCurves(Path p, PointF currentPoint, Vector commands) {
        // Groups of four are a control point then an end point; quadTo starts each curve at the
        // path's last point, not at currentPoint.
        for(int j = 0; j < commands.size(); j += 4) {
            p.quadTo((float)((Integer) commands.elementAt(j)).intValue(),
                     (float)((Integer) commands.elementAt(j+1)).intValue(),
                     (float)((Integer) commands.elementAt(j+2)).intValue(),
                     (float)((Integer) commands.elementAt(j+3)).intValue());
        }
        // currentPoint is set once after the loop from the last two values, so an empty Vector
        // reaches elementAt(-2) and throws; at least one group of four is needed.
        currentPoint.x = (float)((Integer) commands.elementAt(commands.size() - 2)).intValue();
        currentPoint.y = (float)((Integer) commands.elementAt(commands.size() - 1)).intValue();
    }
}
