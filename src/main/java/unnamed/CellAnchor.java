package unnamed;

import android.graphics.Rect;

import com.qo.android.quicksheet.QSSheetGridControl;


/**
 * Computes the on-screen anchor rectangle of the current cell selection.
 */
public final class CellAnchor implements AnchorProvider, ToolbarProviderInterface, GridScrollListener {
    /**
     * Vertical padding only: subtracted from top and added to bottom in getAnchorRect; left and
     * right never use it.
     */
    public int borderWidth;
    /**
     * Last x passed to onTouch, 0 until then; getAnchorRect subtracts it from column offsets.
     */
    private int touchX = 0;
    /**
     * Last y passed to onTouch; the mode 4 branch of getAnchorRect does not subtract it.
     */
    private int touchY = 0;
    private WorksheetController gridLayout;
    private QSSheetGridControl gridControl;

    /**
     * Leaves both collaborators null, so they must be set before getAnchorRect or onTouch runs,
     * since both dereference them.
     */
    public CellAnchor() {
    }

    public CellAnchor(QSSheetGridControl gridControl, WorksheetController gridLayout) {
        this.gridLayout = gridLayout;
        this.gridControl = gridControl;
    }

    @Override
    public final Rect getAnchorRect() {
        int right;
        int left;
        int bottom;
        int top;
        CellRange cellRange = this.gridLayout.getSelection().normalize();
        // Clamping is skipped when the range ends at row 0 and column 0; otherwise an end whose
        // offset is -1 is pulled back to the last row or column.
        if ((cellRange.lastRow != 0) || (cellRange.lastCol != 0)) {
            if (this.gridLayout.getColumnOffset(cellRange.lastCol) == -1) {
                cellRange.setLastCol(this.gridLayout.getColumnCount() - 1);
            }

            if (this.gridLayout.getRowOffset(cellRange.lastRow) == -1) {
                cellRange.setLastRow(this.gridLayout.getRowCount() - 1);
            }
        }
        // The toolbar height is added to both top and bottom, moving the rectangle down by that
        // height without changing its height.
        int toolbarHeight = this.gridControl.getCellGridControl().barControl.barView.getHeight();
        // Mode 3 spans horizontally from the row header's width to the grid view's width, so only
        // the vertical edges follow the selection.
        if (this.gridLayout.getSelectionMode() == 3) {
            left = this.gridControl.rowHeader.getHeaderWidth();
            top = (this.gridLayout.getRowOffset(cellRange.firstRow) - this.touchY + this.gridControl.columnHeader.getHeaderHeight() - this.borderWidth + toolbarHeight);
            right = this.gridControl.getCellGridControl().getViewWidth();
            // The offset of lastRow + 1 is the bottom edge of the last selected row.
            bottom = this.gridLayout.getRowOffset(cellRange.lastRow + 1) - this.touchY + this.gridControl.columnHeader.getHeaderHeight() + this.borderWidth + toolbarHeight;
        } else if (this.gridLayout.getSelectionMode() == 4) {
            left = this.gridLayout.getColumnOffset(cellRange.firstCol) - this.touchX + this.gridControl.rowHeader.getHeaderWidth() - 0;
            top = this.gridLayout.getRowOffset(cellRange.firstRow) + this.gridControl.columnHeader.getHeaderHeight() - this.borderWidth + toolbarHeight;
            right = this.gridLayout.getColumnOffset(cellRange.lastCol + 1) - this.touchX + this.gridControl.rowHeader.getHeaderWidth() + 0;
            bottom = this.gridLayout.getRowOffset(cellRange.lastRow + 1) + this.gridControl.columnHeader.getHeaderHeight() + this.borderWidth + toolbarHeight;
        } else {
            // For example, a column offset of 100, touchX of 40 and a header width of 50 give left
            // = 110.
            left = this.gridLayout.getColumnOffset(cellRange.firstCol) - this.touchX + this.gridControl.rowHeader.getHeaderWidth() - 0;
            top = (this.gridLayout.getRowOffset(cellRange.firstRow) - this.touchY + this.gridControl.columnHeader.getHeaderHeight() - this.borderWidth + toolbarHeight);
            right = this.gridLayout.getColumnOffset(cellRange.lastCol + 1) - this.touchX + this.gridControl.rowHeader.getHeaderWidth() + 0;
            bottom = (this.gridLayout.getRowOffset(cellRange.lastRow + 1) - this.touchY + this.gridControl.columnHeader.getHeaderHeight() + this.borderWidth + toolbarHeight);
        }
        return new Rect(left, top, right, bottom);
    }

    public final void onTouch(int x, int y) {

        this.touchX = x;
        this.touchY = y;
        // The bounds are taken at the touch point just stored, not at the selection.
        Rect cellBounds = this.gridLayout.getCellBounds(this.touchX, this.touchY);
        Rect headerPaneRect = new Rect(0, 0, this.gridControl.cellGridControl.getViewWidth(), this.gridControl.cellGridControl.getViewHeight());
        // If those bounds miss the grid view's rectangle, the toolbar is hidden. Otherwise it is
        // shown only for a multi-cell selection or a pending copy selection, while the flag is
        // enabled and no scroll happened during dragging.
        if (!Rect.intersects(cellBounds, headerPaneRect))
            this.gridControl.toolbarController.hideToolbar(true);
        else if (!this.gridLayout.getSelection().isSingleCell() || CopyPasteManager.getInstance().hasPendingSelection()) {
            QSSheetGridControl control = this.gridControl;
            if (FlagStateHolder.INSTANCE.isEnabled() && !control.scrolledWhileDragging) {
                control.toolbarController.showToolbar();
            }
        }
    }
}
