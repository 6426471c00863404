package unnamed;

import android.graphics.Rect;

import com.qo.android.quicksheet.QSCellGridControl;

/**
 * Class that manages all drag handles for the Quicksheet application. This
 * class is responsible for registering when a user specifies a new selection
 * range, and reflecting that information in the placement of the drag
 * handles on the screen.
 */
public final class DragHandleController implements SelectionChangeListener {
    private CellRange selection = new CellRange(0, 0, 0, 0, 0);
    private QSCellGridControl gridControl;

    DragPoint topHandle;
    DragPoint bottomHandle;

    DragPoint leftHandle;
    DragPoint rightHandle;

    public DragHandleController(QSCellGridControl gridController) {
        this.gridControl = gridController;
        leftHandle = new LeftDragPoint();
        rightHandle = new RightHandle();
        topHandle = new TopHandle();
        bottomHandle = new BottomDragPoint();
    }

    /**
     * Forces the controller to redo it's calculation of the drag handle
     * position for the last selection
     */
    public final void refresh()
    {
        updateHandles(selection);
    }

    public final void updateHandles(CellRange currentCellRange)
    {
        this.selection = new CellRange(currentCellRange);
        Rect currentSelection = null;

        int originX = this.gridControl.getMinRow();
        int originY = this.gridControl.getMaxRow();

        int firstRow = currentCellRange.firstRow;
        int firstCol = currentCellRange.firstCol;
        CellRange normalized;
        CellRange clamped;

        // A single cell skips normalize and clamping and uses the grid's own rect.
        if (currentCellRange.isSingleCell()) {
            currentSelection = gridControl.getCellRect(firstRow, firstCol);
        } else {
            normalized = currentCellRange.normalize();
            // Clamped before measuring, so edges come from rows and columns the grid can place.
            clamped = this.gridControl.clampRange(normalized);
            int left = gridControl.getColumnStart(clamped.firstCol) - originX;
            int top = gridControl.getRowStart(clamped.firstRow) - originY;
            // The bottom is the start of the row after lastRow. Rows 2 to 4 end where row 5
            // begins.
            int bottom = gridControl.getRowStart(clamped.lastRow + 1) - originY;
            int right = gridControl.getColumnStart(clamped.lastCol + 1) - originX;
            
            // selection mode 4 spans the full view height, mode 3 the full view width
            if (this.gridControl.getModel().getSelectionMode() == 4)
            {
                bottom = gridControl.getViewHeight();
                top = 0;
            }
            else if (this.gridControl.getModel().getSelectionMode() == 3)
            {
                right = gridControl.getViewWidth();
                left = 0;
            }
            currentSelection = new Rect(left, top, right, bottom);
        }
        // Adds back the offsets subtracted above, so a multi-cell edge ends as the plain column or
        // row start. In modes 4 and 3, the 0 and view-size edges end up shifted by the offset.
        currentSelection.offset(originX, originY);
        
        // In mode 4 only the left and right handles are placed, and the top and bottom handles go
        // off screen. Mode 3 is the reverse. Any other mode puts all four handles on edge
        // midpoints.
        if (this.gridControl.getModel().getSelectionMode() == 4)
        {
            // With view height 800 and handle height 40, y is 380.
            int y = (this.gridControl.getViewHeight() - leftHandle.height) / 2;
            leftHandle.setX(currentSelection.left);
            leftHandle.setY(y);
            rightHandle.setX(currentSelection.right);
            rightHandle.setY(y);
            topHandle.resetPosition();
            bottomHandle.resetPosition();
        }
        else if (this.gridControl.getModel().getSelectionMode() == 3)
        {
            // Uses the left handle's width to center the top and bottom handles.
            int x = (this.gridControl.getViewWidth() - leftHandle.width) / 2;
            leftHandle.resetPosition();
            rightHandle.resetPosition();
            topHandle.setX(x);
            topHandle.setY(currentSelection.top);
            bottomHandle.setX(x);
            bottomHandle.setY(currentSelection.bottom);
        }
        else
        {
            leftHandle.setX(currentSelection.left);
            leftHandle.setY(currentSelection.centerY());
            rightHandle.setX(currentSelection.right);
            rightHandle.setY(currentSelection.centerY());
            topHandle.setX(currentSelection.centerX());
            topHandle.setY(currentSelection.top);
            bottomHandle.setX(currentSelection.centerX());
            bottomHandle.setY(currentSelection.bottom);
        }
    }

    /**
     * Handle case where selection changed
     */
    @Override
    public final void onSelectionChanged(CellRange newRange) {
        updateHandles(newRange);
    }

    /**
     * This isn't used by the DragHandleController so we won't update
     */
    @Override
    public void onSelectionModeChanged(int newSelectionMode) {
    }
}
