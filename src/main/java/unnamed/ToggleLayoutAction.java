package unnamed;

final class ToggleLayoutAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  ToggleLayoutAction(TextSelectionController paramTextSelectionController, String paramString)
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
