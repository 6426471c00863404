package unnamed;

final class ToggleSettingAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  ToggleSettingAction(TextSelectionController paramTextSelectionController, String paramString)
  {
    super(paramString);
    this.editor = paramTextSelectionController;
  }
  
  @Override
  public final void execute()
  {
    // Opens the change-encoding dialog.
    TextSelectionController.showChangeEncodingDialog(this.editor);
  }
}
