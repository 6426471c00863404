package unnamed;

import android.content.DialogInterface;

final class CancelReplaceListener implements DialogInterface.OnClickListener {

  private FormulaInputHandler handler;

  /**
   * Constructs a cancel replace listener with the formula input handler.
   * 
   * @param handler
   *          the formula input handler to notify on cancel actions.
   */
  CancelReplaceListener(FormulaInputHandler handler) {
    this.handler = handler;
  }

  /**
   * Discards the function, ends editing and restores the bar text from the selected cell.
   */
  @Override
  public final void onClick(DialogInterface dialog, int option) {
    dialog.dismiss();
    handler.quicksheet.stopEditing();
    handler.formulaBar.setText((CharSequence) handler.sheetGrid.getCellGridControl().getSelectedText());
  }
}
