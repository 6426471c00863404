/*
 * A drag handle on the left edge of a selection. It moves the range's first column, takes a cell's
 * bounds left to a given edge, hit-tests a touch, and detects a leftward drag.
 */
package unnamed;

import android.graphics.Rect;

public final class LeftDragPoint extends DragPoint
{
    @Override
    public CellRange advanceSelection(CellRange range)
    {
        int column = range.firstCol;
        // Growing stops at column 0, so a first column of 0 leaves the range unchanged.
        if (column > 0)
        {
            range.setFirstCol(column - 1);
        }
        return range;
    }
    
    @Override
    public Rect computeBounds(int left, int top, int right, int bottom, Rect cellBounds)
    {
        Rect rect = new Rect(cellBounds);
        rect.left = left;
        return rect;
    }
    
    @Override
    public boolean hitTest(float xPos, float yPos, Rect currentRange, Rect targetRange)
    {
        // A touch counts only when the two rects differ in width. Equal widths return false
        // without the containment test.
        boolean touchingArea = currentRange.width() != targetRange.width();
        if (touchingArea)
        {
            touchingArea = targetRange.contains((int) xPos, (int) yPos);
        }
        return touchingArea;
    }
    
    @Override
    public boolean isDragThresholdReached(float xPos, float yPos)
    {
        // Only leftward movement counts. With the handle at x=50, a touch at 46 gives 4 > 3 and
        // returns true, while 47 gives exactly 3 and returns false.
        float delta = this.x - xPos;
        return (double) delta > 3.0D;
    }
    
    @Override
    public CellRange retreatSelection(CellRange range)
    {
        int column = range.firstCol;
        range.setFirstCol(column + 1);
        return range;
    }
    
    @Override
    public int getXOffset()
    {
        // A width of 9 gives -4, since the integer division truncates toward zero.
        return -this.width / 2;
    }
    
    @Override
    public int getYOffset()
    {
        return 0;
    }
}
