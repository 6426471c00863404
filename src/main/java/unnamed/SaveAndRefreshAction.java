package unnamed;

import com.qo.android.quickword.Quickword;

final class SaveAndRefreshAction
  extends NamedAction
{
  private TextSelectionController editor;
  
  SaveAndRefreshAction(TextSelectionController editor, String title)
  {
    super(title);
    this.editor = editor;
  }
  
  @Override
  public final void execute()
  {
    // The context menu's "undo" item. Pending editor changes are flushed first, so the undo
    // includes them.
    this.editor.flushChanges();
    Quickword.getUndoManager().undo();
  }
}
