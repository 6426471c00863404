package unnamed;

import android.content.DialogInterface;

/**
 * Runs when the user agrees to replace the cell content with the chosen function.
 */
final class ConfirmReplaceListener implements DialogInterface.OnClickListener {

  private FormulaInputHandler handler;
  private FunctionInfo        function;

  /**
   * Constructs a confirm replace listener with the formula handler and the function info of the replacing function.
   * 
   * @param handler
   *          the formula input handler to notify on confirm.
   * @param function
   *          the replacing function.
   */
  ConfirmReplaceListener(FormulaInputHandler handler, FunctionInfo function) {
    this.handler = handler;
    this.function = function;
  }

  @Override
  public final void onClick(DialogInterface dialog, int option) {
    // insertFunction still checks whether editing is enabled, so a confirmed replace can do
    // nothing.
    handler.insertFunction(this.function);
  }
}
