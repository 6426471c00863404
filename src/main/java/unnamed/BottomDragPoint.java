/*
 * A drag handle on the bottom edge of a selection. It moves the range's last row, takes a cell's
 * bounds down to a given bottom, hit-tests a touch, and detects a downward drag.
 */
package unnamed;

import android.graphics.Rect;

public final class BottomDragPoint extends DragPoint
{
    @Override
    public CellRange advanceSelection(CellRange range)
    {
        range.setLastRow(range.lastRow + 1);
        return range;
    }
    
    @Override
    public Rect computeBounds(int left, int top, int right, int bottom, Rect cellBounds)
    {
        Rect rect = new Rect(cellBounds);
        rect.bottom = bottom;
        return rect;
    }
    
    @Override
    public boolean hitTest(float xPos, float yPos, Rect currentRange, Rect targetRange)
    {
        // A touch counts only when the two rects differ in height. Equal heights return false
        // before the containment test runs.
        boolean touchingArea = currentRange.height() != targetRange.height();
        if (touchingArea)
        {
            touchingArea = targetRange.contains((int) xPos, (int) yPos);
        }
        return touchingArea;
    }
    
    @Override
    public boolean isDragThresholdReached(float xPos, float yPos)
    {
        float delta = yPos - this.y;
        // Only downward movement counts. With the handle at y=100, a touch at 104 gives 4 > 3 and
        // returns true, while 103 gives exactly 3 and returns false.
        return (double) delta > 3.0D;
    }
    
    @Override
    public CellRange retreatSelection(CellRange range)
    {
        int row = range.lastRow;
        // The row is never moved below 0. A last row of 0 leaves the range unchanged.
        if (row > 0)
        {
            range.setLastRow(row - 1);
        }
        return range;
    }
    
    @Override
    public int getXOffset()
    {
        return 0;
    }
    
    @Override
    public int getYOffset()
    {
        // The handle sits half its height below the edge, so a height of 9 gives 4 by integer
        // division.
        return this.height / 2;
    }
}
