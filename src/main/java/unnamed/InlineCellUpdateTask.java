package unnamed;

import com.qo.android.quicksheet.QSInlineControl;

public final class InlineCellUpdateTask implements Runnable {
  /**
   * The {@link QSInlineControl}
   */
  private QSInlineControl control;

  /**
   * Constructs the {@link InlineCellUpdateTask} with the {@link QSInlineControl}
   * 
   * @param inlineControl
   *          the {@link QSInlineControl}
   */
  public InlineCellUpdateTask(final QSInlineControl inlineControl) {
    this.control = inlineControl;
  }

  /**
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    // getCellView takes the column first, then the row.
    final CellRenderer cr = this.control.sheetGrid.cellGridControl.getCellView(
        this.control.sheetGrid.cellGridControl.getSelectedColumn(), this.control.sheetGrid.cellGridControl.getSelectedRow());
    // The cell is put into editing before the editor is reset.
    this.control.sheetGrid.editCell(cr);
    this.control.resetEditor();
  }

}
