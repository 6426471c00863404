package unnamed;

import android.graphics.Rect;

/**
 * Class that corresponds to a drag handle in the Quicksheet application. This
 * class is used to both track the position of the drag handle on the screen, as
 * well as to update the selection range accordingly.
 */
public abstract class DragPoint {
    /**
     * The center X coordinate of this drag point
     */
    protected int x;

    /**
     * The center Y coordinate of this drag point
     */
    protected int y;

    /**
     * Bounds object cached so that getBounds does not allocate a new one on
     * every call
     */
    private Rect bounds;

    /**
     * The width of this Drag Point
     */
    int width = 0;

    /**
     * The height of this Drag Point
     */
    int height = 0;

    /**
     * Returns the X offset from the center for a Drag Point (i.e. for Left
     * Point, this value is -width / 2)
     */
    public abstract int getXOffset();

    /**
     * Returns a cached Rectangle bounds for this DragPoint
     */
    public final Rect getBounds() {
        // Returns the same Rect on every call and overwrites it, so a kept reference changes with
        // later calls.
        if (bounds == null) {
            bounds = new Rect();
        }
        // Integer halves: with width 5 and x = 10, the box spans 8 to 12, so it is 4 wide.
        bounds.left = x - (width / 2);
        bounds.top = y - (height / 2);
        bounds.right = x + (width / 2);
        bounds.bottom = y + (height / 2);

        return bounds;
    }

    /**
     * Returns the Y offset from the center for a Drag Point (i.e. for Bottom
     * Point, this value is height / 2)
     */
    public abstract int getYOffset();

    /**
     * Computes the bounds of the drag point from the bounds of a cell.
     * 
     * @param cellBounds
     *            - a bounds representing the bounds of a cell under the drag
     *            point.
     * @return Returns a new Rect copied from {@code cellBounds} with the edge
     *         belonging to this drag point set to the matching coordinate
     */
    public abstract Rect computeBounds(int left,
            int top, int right, int bottom,
            Rect cellBounds);

    /**
     * Sets the center X coordinate of this drag point to {@code x}
     */
    public final void setX(int x) {
        this.x = x;
    }

    /**
     * Sets the center Y coordinate of this drag point to {@code y}
     */
    public final void setY(int y) {
        this.y = y;
    }

    /**
     * Moves this drag point off the screen.
     */
    public final void resetPosition()
    {
        // With width and height 20, the center moves to (-20, -20) and the bounds to -30..-10.
        // With zero size the point stays at (0, 0).
        this.x = (-this.width);
        this.y = (-this.height);
    }
    
    /**
     * Tests an x-y coordinate to see if the drag point has been touched.
     * 
     * @return <code>true</code> if the two rects differ in this drag point's
     *         dimension and {@code target} contains the coordinate,
     *         <code>false</code> otherwise.
     */
    public abstract boolean hitTest(float xPos, float yPos, Rect currentRange, Rect target);

    /**
     * Checks to see whether the drag point has been dragged far enough to
     * enable dragging
     */
    public abstract boolean isDragThresholdReached(float xPos, float yPos);

    /**
     * Grows the indicated CellRange by one row or column on the side of this
     * drag point and returns it.
     */
    public abstract CellRange advanceSelection(CellRange currentRange);

    /**
     * Shrinks the indicated CellRange by one row or column on the side of this
     * drag point and returns it.
     */
    public abstract CellRange retreatSelection(CellRange currentRange);

    @Override
    public String toString() {
        // Only the center is printed.
        StringBuffer sb = new StringBuffer();
        sb.append("DragPoint");
        sb.append("{x=").append(x);
        sb.append(", y=").append(y);
        sb.append("}");

        return sb.toString();
    }
}
