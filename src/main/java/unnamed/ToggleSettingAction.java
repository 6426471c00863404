/*
 * Keeps the editor given at construction and, when executed, calls
 * TextSelectionController.showChangeEncodingDialog with it; the title goes to NamedAction.
 */
package unnamed;

final class ToggleSettingAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  ToggleSettingAction(TextSelectionController editor, String title)
  {
    super(title);
    this.editor = editor;
  }
  
  @Override
  public final void execute()
  {
    // Opens the change-encoding dialog.
    TextSelectionController.showChangeEncodingDialog(this.editor);
  }
}
