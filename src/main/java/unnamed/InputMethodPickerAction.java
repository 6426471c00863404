/*
 * Menu action that gets the input-method service through the context of the editor's page control
 * and, only when that service is available, shows the system keyboard picker.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

final class InputMethodPickerAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  InputMethodPickerAction(TextSelectionController editor, String title)
  {
    super(title);
    this.editor = editor;
  }
  
  @Override
  public final void execute()
  {
    InputMethodManager inputMethodManager = (InputMethodManager)this.editor.pageControl.getContext().getSystemService("input_method");
    if (inputMethodManager != null) {
      inputMethodManager.showInputMethodPicker();
    }
  }
}
