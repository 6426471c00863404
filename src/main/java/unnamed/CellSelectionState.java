package unnamed;

import android.content.Context;

import com.qo.android.quicksheet.QSCellGridControl;

/*
 * Interface between the CopyPasteManager and the SelectedRangeRenderer.
 * Tells the SelectedRangeRenderer where the selected cell range is, and
 * where to draw the indicator
 */

public final class CellSelectionState
{
    public CellRange selection;
    public int sheetIndex;
    public SheetBounds viewport;
    public SelectedRangeRenderer highlighter;
    public QSCellGridControl gridControl;
    public CellSelectionState(QSCellGridControl gridControl, Context context) {
        this.gridControl = gridControl;
        this.highlighter = new SelectedRangeRenderer();
        this.highlighter.setHost(this);
    }
    /**
     * Stores a CellRange built from the given one and redraws the grid right away, so every update
     * repaints.
     */
    public final void updateSelection(CellRange range, int sheetIndex) {
        this.selection = new CellRange(range);
        this.sheetIndex = sheetIndex;
        this.gridControl.redrawSheet();
    }
}
