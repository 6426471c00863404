package unnamed;

final class EditorRefreshAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  EditorRefreshAction(TextSelectionController editor, String title)
  {
    super(title);
    this.editor = editor;
  }
  
  @Override
  public final void execute()
  {
    // Starts selecting text at the editor's cursor.
    this.editor.startTextSelection();
  }
}
