package unnamed;

import com.qo.android.quickword.Quickword;

final class SaveAndRefreshAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  SaveAndRefreshAction(TextSelectionController paramTextSelectionController, String paramString)
  {
    super(paramString);
    this.editor = paramTextSelectionController;
  }
  
  @Override
  public final void execute()
  {
    // Pending editor changes are flushed first, so the undo manager flush includes them.
    this.editor.flushChanges();
    Quickword.getUndoManager().flush();
  }
}
