/*
 * NamedAction built from an editor and a title; execute passes that TextSelectionController to the
 * static showChangeEncodingDialog.
 */
package unnamed;

final class ToggleLayoutAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  ToggleLayoutAction(TextSelectionController editor, String title)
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
