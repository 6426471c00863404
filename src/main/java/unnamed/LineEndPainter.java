/*
 * Draws the start and end drawables of a freeform line onto a Canvas. It reads the shape's vertex
 * array from an Escher array property and maps the first two and last two vertices from path space
 * into the shape bounds. Each end drawable is turned to follow its end segment. The shape's own
 * rotation about its bounding rect is applied before the segment rotation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import org.apache.poi.ddf.EscherArrayProperty;

public final class LineEndPainter implements Painter {

    /**
     * Rotates the canvas by the shape rotation about the center of its bounding rect; a rotation
     * of 0 leaves the canvas unchanged.
     */
    private static void applyRotation(FreeformShape shape, Canvas canvas) {
        int rot = shape.getRotation();
        if (rot != 0) {
            RectF bb = shape.getBoundingRect();
            float cx = bb.left + (bb.width() / 2);
            float cy = bb.top + (bb.height() / 2);
            canvas.rotate(rot, cx, cy);
        }
    }


    @Override
    public void paint(Object model, Object parent, LinkLayout placeholder) {
        FreeformShape shape = (FreeformShape)model;
        Canvas canvas = (Canvas)parent;

        Path path = shape.buildPath();
        // A missing path, a missing array, or fewer than two vertices gives no segment direction,
        // so nothing is drawn.
        if (path == null) {
            return;
        }
        EscherArrayProperty p = (EscherArrayProperty) PptShape.getEscherProperty(shape.getOptRecord(), 325);
        if (p == null) {
            return ;
        }
        int count = p.getNumberOfElementsInArray();
        if (count < 2) {
            return;
        }
        short elementSize = p.getSizeOfElements();

        RectF originalBounds = new RectF();
        path.computeBounds(originalBounds, true);

        RectF shapeBounds = shape.getShapeBoundsF();

        // The scales stay 0 when the path has zero width or height, which collapses mapped points
        // onto that edge of the bounds. For example, a path width of 50 and a shape width of 200
        // give scaleX 4.
        float scaleX = 0;
        float scaleY = 0;
        if (originalBounds.width() > 0) {
            scaleX = shapeBounds.width() / originalBounds.width();
        }
        if (originalBounds.height() > 0) {
            scaleY = shapeBounds.height() / originalBounds.height();
        }

        shape.getDrawables();
        ShapeDrawable d = shape.startDrawable;

        if (d != null) {
            byte[] startElement = p.getElement(0);
            byte[] nextElement = p.getElement(1);

            Point start = shape.readPoint(startElement, elementSize);
            Point next = shape.readPoint(nextElement, elementSize);

            // The Rect only carries the two points: left and top are the vertex, and width and
            // height are the deltas to the neighbour. For example, (10,10) to (20,0) gives
            // atan2(-10,10), which is -45 degrees.
            Rect v = new Rect(start.x, start.y, next.x, next.y);
            float degrees = (float) Math.toDegrees(Math.atan2(v.height(), v.width()));

            canvas.save();
            Rect bounds = d.getBounds();
            Point c = new Point((int) (shapeBounds.left + (scaleX * v.left)), (int) (shapeBounds.top + (scaleY * v.top)));
            // The drawable sits with its right edge on the vertex, centered vertically on it, and
            // the +180 turn then swings its body along the segment toward the neighbour.
            bounds.offsetTo(c.x - bounds.width(), c.y - bounds.height() / 2);
            d.setBounds(bounds);
            // The shape rotation comes before the segment rotation, so the drawable follows the
            // rotated shape.
            applyRotation(shape, canvas);
            canvas.rotate(degrees + 180, c.x, c.y);
            // The end drawable's paint takes the line color on each call.
            d.getPaint().setColor(shape.getLineColor());
            d.draw(canvas);
            canvas.restore();
        }

        shape.getDrawables();
        d = shape.endDrawable;

        if (d != null) {
            // The end uses the last vertex and the one before it, the same pattern as the start.
            byte[] lastElement = p.getElement(count - 1);
            byte[] beforeLastElement = p.getElement(count - 2);

            Point start = shape.readPoint(lastElement, elementSize);
            Point next = shape.readPoint(beforeLastElement, elementSize);

            Rect v = new Rect(start.x, start.y, next.x, next.y);
            float degrees = (float) Math.toDegrees(Math.atan2(v.height(), v.width()));

            canvas.save();
            Rect bounds = d.getBounds();
            Point c = new Point((int) (shapeBounds.left + (scaleX * v.left)),
                    (int) (shapeBounds.top + (scaleY * v.top)));

            bounds.offsetTo(c.x - bounds.width(), c.y - bounds.height() / 2);
            d.setBounds(bounds);
            applyRotation(shape, canvas);
            canvas.rotate(degrees + 180, c.x, c.y);
            d.getPaint().setColor(shape.getLineColor());
            d.draw(canvas);
            canvas.restore();
        }
    }
}
