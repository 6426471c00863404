package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class ButtonStateUpdater implements Runnable {

    private Quicksheet sheet;

    private CellRange state;

    /** Sets the fx button enabled/disabled state: enabled for a single cell, or while the grid edits. */
    public ButtonStateUpdater(Quicksheet quicksheet, CellRange cellRange) {
        this.sheet = quicksheet;
        this.state = cellRange;
    }

    public final void run() {
        if (state.isSingleCell()) {
            Quicksheet.getFxLabelButton(this.sheet).setEnabled(true);
        } else {
            if (Quicksheet.getGridControl(this.sheet).editingMode) {
                Quicksheet.getFxLabelButton(this.sheet).setEnabled(true);
            } else {
                Quicksheet.getFxLabelButton(this.sheet).setEnabled(false);
            }
        }
    }
}
