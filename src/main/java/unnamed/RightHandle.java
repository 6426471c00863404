/*
 * Right drag handle: its bounds extend to the selection's right edge, dragging grows or shrinks
 * the last column by one, and a drag starts once the pointer moves more than 3 pixels right of the
 * stored x.
 */
package unnamed;

import android.graphics.Rect;

public final class RightHandle extends DragPoint
{
    @Override
    public final int getXOffset()
    {
        return width / 2;
    }

    @Override
    public final int getYOffset()
    {
        return 0;
    }

    @Override
    public final Rect computeBounds(int left, int top, int right, int bottom, Rect result)
    {
        // Copies result and replaces only its right edge, so the passed Rect itself is left
        // unchanged.
        Rect bounds = new Rect(result);
        bounds.right = right;
        return bounds;
    }

    @Override
    public final CellRange advanceSelection(CellRange region)
    {
        // Edits the range in place and returns the same object; no upper column limit is checked
        // here.
        region.setLastCol(region.lastCol + 1);
        return region;
    }

    @Override
    public final CellRange retreatSelection(CellRange region)
    {
        // Stops at column 0, so lastCol never goes negative through this method.
        if (region.lastCol > 0)
            region.setLastCol(region.lastCol - 1);
        return region;
    }

    @Override
    public final boolean isDragThresholdReached(float x, float y)
    {
        float hor = x - this.x;
        // Only rightward movement counts: from x 10, reaching 13.5 passes while 13 does not; y is
        // ignored.
        return hor > 3.0F;
    }

    @Override
    public final boolean hitTest(float x, float y, Rect selection, Rect dragPointRegion)
    {
        // Equal widths are taken as a one-column selection, where this handle never reports a hit.
        boolean singleCellSelection = selection.width() == dragPointRegion.width();

        if (singleCellSelection)
        {
            return false;
        }
        else
        {
            return dragPointRegion.contains((int) x, (int) y);
        }
    }
}
