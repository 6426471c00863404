/*
 * Column header strip of the sheet grid: it labels the columns and turns touches into whole-column
 * selection or column-width changes. A down touch decides by its position within the column
 * whether it selects the column or starts a resize. Move stores the drag distance in offsetY for
 * redrawing, up turns it into an undoable width command, and cancel drops the selection. Touches
 * are ignored while the sheet is locked.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quicksheet.QSColumnHeaderView;
import com.qo.android.quicksheet.QSSheetGridControl;

public final class ColumnHeaderController extends GridHeaderController {
    public ColumnHeaderController(
            QSSheetGridControl sheetGridControl) {
        super(sheetGridControl);
    }

    @Override
    public final int getItemCount() {
        // The item count is the grid view's pixel width.
        return this.sheetGrid.sheetGridView.getWidth();
    }


    @Override
    protected final HeaderRenderer createRenderer() {
        return new QSColumnHeaderView(this);
    }

    @Override
    protected final String getCellText(int n) {
            // Labels are 1-based: item n shows the letters for column n + 1.
            return CellReferenceUtil.columnLetters(n + 1);
    }

    
    @Override
    public final void handleTouch(MotionEvent motionEvent) {
        // Same as a touch with the flag off, so a tap in the middle of a column may select it.
        handleTouch(motionEvent, false);
    }

    
    @Override
    public final void handleTouch(MotionEvent motionEvent, boolean bl) {
        if (this.isSheetLocked()) {
            return;
        }
        int n = (int)motionEvent.getX();
        int n2 = (int)motionEvent.getY();
        int n3 = motionEvent.getAction();
        // x is made relative to the header's start (firstRow), and touches before that start are
        // ignored.
        n -= this.firstRow;
        if (n < 0) {
            return;
        }
        switch (n3) {
            case 0: {
                // MotionEvent actions 0, 1, 2 and 3 are down, up, move and cancel. The column is
                // found at x shifted by getViewWidth(), and its bounds are converted back to
                // header coordinates.
                int n4 = this.getSheet().findColumnAtOffset(n + this.getViewWidth());
                if (n4 >= this.getSheet().getColumnCount()) break;
                n2 = this.getSheet().getColumnOffset(n4) - this.getViewWidth();
                n3 = this.getSheet().getColumnOffset(n4 + 1) - this.getViewWidth();
                // A quarter of the column width on each side is the border zone: bounds 100 and
                // 180 give n5 = 20, so x below 120 or above 160 resizes.
                int n5 = (n3 - n2) / 4;
                // touches near a column border start a resize, touches in the middle select the column
                boolean bl2 = n < n2 + n5 || n > n5 * 3 + n2;
                if (bl2) {
                    int n6 = n3 - n2;
                    int n7 = n2 + n6 / 2;
                    // In the left half the border belongs to the previous column, so that column
                    // is resized; the first column's left edge does nothing.
                    if (n < n7) {
                        if (n4 == 0) break;
                        --n4;
                    }
                    // lastRow keeps the x where the drag started, and touchedColumn keeps the
                    // column to resize.
                    this.lastRow = n;
                    this.resetState(true);
                    this.touchedColumn = n4;
                } else if (FlagStateHolder.INSTANCE.isEnabled() && !bl) {
                    this.setTouchMode(n4);
                    this.getSheet().setSelectionMode(4);
                    CellRange cellRange = new CellRange(0, this.touchMode, 1048576, this.touchMode, this.getSheet().getActiveSheetIndex());
                    this.getSheet().setSelection(cellRange);
                }
                this.sheetGrid.refreshView();
                return;
            }
            case 1: {
                if (this.isSelecting()) {
                    // Zero movement creates no command. Otherwise the width and the drag distance
                    // are divided by the grid scale into unzoomed units, and the command is pushed
                    // to the undo manager before it executes.
                    int n8 = n - this.lastRow;
                    if (n8 != 0) {
                        int n9 = this.getSheet().getCellViewAt(0, this.touchedColumn).getWidth();
                        int n10 = this.getSheet().getActiveSheetIndex();
                        int n11 = this.touchedColumn;
                        float f = n9;
                        float widthScale = this.sheetGrid.getCellGridControl().getScale();
                        float distance = n8;
                        float distanceScale = this.sheetGrid.getCellGridControl().getScale();
                        SheetCommand sheetCommand = SheetActionFactory.getInstance().createMoveAction(n10, n11, f / widthScale, distance / distanceScale);
                        SheetUndoManager.getInstance().pushState(sheetCommand);
                        sheetCommand.execute();
                    }
                    this.resetState(false);
                    return;
                }
                return;
            }
            case 2: {
                if (this.isSelecting()) {
                    n -= this.lastRow;
                    // The drag may not shrink the column below 1 px: width 50 and a delta of -60
                    // give -49.
                    if (n + this.getSheet().getCellViewAt(0, this.touchedColumn).getWidth() <= 0) {
                        n = this.getSheet().getCellViewAt(0, this.touchedColumn).getWidth();
                        n = -n + 1;
                    }
                    this.offsetY = n;
                    this.sheetGrid.refreshView();
                    return;
                }
                return;
            }
            case 3: {
                this.cancelSelection();
                return;
            }
        }
    }

    @Override
    public final int getRowCount() {
        if (this.isSheetLocked()) {
            return 0;
        }
        // Header size is 15 times the scale provider's value, so 30 at scale 2, cached in
        // firstColumn; a locked sheet reports 0.
        this.firstColumn = (int)(15.0F * this.getSheet().getScaleProvider().getValue());
        return this.firstColumn;
    }
}
