package unnamed;

import com.qo.android.quickword.Quickword;

final class SaveAndCloseAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  SaveAndCloseAction(TextSelectionController paramTextSelectionController, String paramString)
  {
    super(paramString);
    this.editor = paramTextSelectionController;
  }
  
  @Override
  public final void execute()
  {
    // Pending editor changes are flushed first, so they reach the undo manager before it is
    // closed.
    this.editor.flushChanges();
    Quickword.getUndoManager().close();
  }
}
