package unnamed;

import com.qo.android.quickword.Quickword;

final class SaveAndCloseAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  SaveAndCloseAction(TextSelectionController editor, String title)
  {
    super(title);
    this.editor = editor;
  }
  
  @Override
  public final void execute()
  {
    // The context menu's "redo" item. Pending editor changes are flushed first, so they reach
    // the undo manager before the redo.
    this.editor.flushChanges();
    Quickword.getUndoManager().redo();
  }
}
