package unnamed;

final class EditorRefreshAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  EditorRefreshAction(TextSelectionController paramTextSelectionController, String paramString)
  {
    super(paramString);
    this.editor = paramTextSelectionController;
  }
  
  @Override
  public final void execute()
  {
    // Starts selecting text at the editor's cursor.
    this.editor.startTextSelection();
  }
}
