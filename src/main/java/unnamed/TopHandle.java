/*
 * Top drag handle: its bounds start at the selection's top edge, dragging moves the first row up
 * or down by one, and a drag starts once the pointer moves more than 3 pixels above the stored y.
 */
package unnamed;

import android.graphics.Rect;

public final class TopHandle extends DragPoint
{
    @Override
    public final int getXOffset()
    {
        return 0;
    }


    @Override
    public final int getYOffset()
    {
        // Integer division, so a height of 21 gives -10.
        return -height / 2;
    }


    @Override
    public final Rect computeBounds(int left, int top, int right, int bottom, Rect result)
    {
        // Copies result and replaces only its top edge, leaving the passed Rect unchanged.
        Rect bounds = new Rect(result);
        bounds.top = top;
        return bounds;
    }


    @Override
    public final CellRange advanceSelection(CellRange region)
    {
        // Advancing grows the range upward and stops at row 0; the range is changed in place and
        // returned.
        if (region.firstRow > 0)
            region.setFirstRow(region.firstRow - 1);
        return region;
    }


    @Override
    public final CellRange retreatSelection(CellRange region)
    {
        region.setFirstRow(region.firstRow + 1);
        return region;
    }


    @Override
    public final boolean isDragThresholdReached(float x, float y)
    {
        // Only upward movement counts: going from y 100 to 96 gives 4, which passes; x is ignored.
        float vert = this.y - y;
        return vert > 3.0F;
    }


    @Override
    public final boolean hitTest(float x, float y, Rect selection, Rect dragPointRegion)
    {
        // Equal heights are taken as a one-row selection, where this handle never reports a hit.
        boolean singleCellSelection = selection.height() == dragPointRegion.height();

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
